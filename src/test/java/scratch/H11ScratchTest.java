package scratch;

import android.widget.ListView;
import com.solnorix.stubs.launcher.HostDriver;
import com.solnorix.stubs.server.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H11ScratchTest {
    @Test
    public void run() {
        HostDriver host = new HostDriver().open("com.solnorix.phantom.plugin.enterprisebusiness.activity.SearchEntAccountActivity");
        host.type("et_search", "有限公司").tap("tv_search");
                ListView list = (ListView) host.find("list_relate_account");
        System.out.println("COUNT " + list.getAdapter().getCount() + " children " + list.getChildCount());
        System.out.println(host.texts());
    }
}
