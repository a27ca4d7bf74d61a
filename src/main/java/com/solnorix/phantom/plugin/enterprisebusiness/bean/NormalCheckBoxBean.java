package com.solnorix.phantom.plugin.enterprisebusiness.bean;

/**
 * One checkbox of CheckBoxContainerView: a dictionary id, its name and the checked state.
 */
public class NormalCheckBoxBean {
    /**
     * id is public and not final, unlike name, so callers can reassign it.
     */
    public long id;
    private final String name;
    /**
     * Starts unchecked (false), and only setCheck changes it.
     */
    private boolean check;

    public NormalCheckBoxBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
