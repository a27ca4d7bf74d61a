/*
 * Enum of three operation modes: ADD, MODIFY and DETAIL.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

public enum Opearte{
    ADD,MODIFY,DETAIL;
}
