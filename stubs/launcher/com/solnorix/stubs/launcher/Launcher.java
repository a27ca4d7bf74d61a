/*
 * The start command: does the host's part and no more. Robolectric creates the manifest's
 * PluginApplication (which registers its routes); this opens the route key or activity class given in
 * -Dopen="<route|class> k=v ...", runs the optional -Dsteps="verb args; ..." a user would do
 * (type <id> <text> | ime <id> | tap <id|id#n|text> | row <listId> <n> | leave <id> | back | print | shot <name>
 * | region <id>: the region the host's region pick answers next
 * | open <route|class> k=v ...: opens one more page | nolocation: the host's next location request fails
 * | scroll <listId>: to its last row | urls: the URLs the host was asked to open
 * | combo <code> <id> <typeCode>, plate <number> <type>: what the host's combo list / plate pick answer next;
 * an extra "key=Bean{json}" of a class opened by name is a bean of the plug-in's bean package, a whole
 * number is an int, and a whole number in single quotes ('7001') is text),
 * then prints the texts the page shows and writes a PNG of it under target/launch/.
 */
package com.solnorix.stubs.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Launcher {

    @Test
    public void start() {
        String[] open = System.getProperty("open", "epp_ent_detail ent_id=1001").trim().split("\\s+");
        String name = open[0].substring(open[0].lastIndexOf('.') + 1);
        File dir = new File(System.getProperty("launch.out", "target/launch"));
        HostDriver host = new HostDriver().open(open[0], Arrays.copyOfRange(open, 1, open.length));
        for (String step : System.getProperty("steps", "").split("[;\n]")) {
            String[] words = step.trim().split("\\s+", 3);
            switch (words[0]) {
                case "type":
                    host.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "region":
                    com.solnorix.host.standin.HostStandIn.setNextRegion(Long.parseLong(words[1]));
                    break;
                case "combo":
                    String[] combo = step.trim().split("\\s+");
                    com.solnorix.host.standin.HostStandIn.setNextCombo(combo[1], Long.parseLong(combo[2]), combo[3]);
                    break;
                case "plate":
                    com.solnorix.host.standin.HostStandIn.setNextPlateNumber(words[1], Integer.parseInt(words[2]));
                    break;
                case "open":
                    host.open(words[1], words.length > 2 ? words[2].split("\\s+") : new String[0]);
                    break;
                case "nolocation":
                    com.solnorix.host.standin.HostStandIn.setNextLocationFails();
                    break;
                case "scroll":
                    host.scroll(words[1]);
                    break;
                case "urls":
                    System.out.println("host urls: " + com.solnorix.host.standin.HostStandIn.getOpenedUrls());
                    break;
                case "ime":
                    host.ime(words[1]);
                    break;
                case "tap":
                    host.tap(step.trim().substring(4).trim());
                    break;
                case "row":
                    host.tapRow(words[1], Integer.parseInt(words[2]));
                    break;
                case "leave":
                    host.leave(words[1]);
                    break;
                case "back":
                    host.back();
                    break;
                case "print":
                    System.out.print(host.texts());
                    host.newToasts();
                    break;
                case "shot":
                    System.out.println("png: " + host.snapshot(new File(dir, words[1] + ".png")));
                    break;
                case "":
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
        }
        System.out.print(host.texts());
        if (host.top() != null) {
            System.out.println("png: " + host.snapshot(new File(dir, name + ".png")).getAbsolutePath());
        }
    }
}
