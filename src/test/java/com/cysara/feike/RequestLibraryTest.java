/*
 * Sends login requests through BaseDataStore to the StandInServer and records each reply's parsed
 * bean and fromCache flag in replies, in the order they arrive. login builds the same login
 * parameters with a chosen request mode and encryption off, and store builds a store at the app's
 * base URL with no handlers. Tests wait on the size of replies, so the number of callbacks each
 * request makes is what they measure.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static com.cysara.feike.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.app.http.request.RequestParams;
import com.app.http.store.BaseDataStore;
import com.app.http.task.callback.FailureCallback;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.RequestCacheHandler;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.LoginParseBean;
import com.cysara.feike.standin.StandInServer;
import com.cysara.feike.view.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** H1: requests through BaseDataStore and HttpUtil against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestLibraryTest {

    private StandInServer server;
    /**
     * Each entry is {result, fromCache}; the raw json passed to the callback is dropped.
     */
    private final List<Object[]> replies = new ArrayList<Object[]>();
    private final ResultCallback<BaseParserBean> collect = new ResultCallback<BaseParserBean>() {
        @Override
        public void onResult(BaseParserBean result, String json, boolean fromCache) {
            replies.add(new Object[] { result, fromCache });
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    private static RequestParams login(String password, int mode) {
        RequestParams params = new RequestParams();
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("phoneNumber", "13800000000");
        map.put("password", password);
        map.put("companyId", "1");
        params.setParams(map);
        params.setContext(app());
        params.setUrl("micro-class/login.php");
        params.setResultType(LoginParseBean.class);
        params.setEncrypt(false);
        params.setRequestMode(mode);
        return params;
    }

    private BaseDataStore store() {
        return new BaseDataStore(app(), AppUtils.getBaseUrl(app()), null, null);
    }

    @Test
    public void formPostAndQueryGetReachTheServer() {
        // Both requests run at once and may answer in either order, so the loop checks every reply
        // the same way.
        store().request(login("123456", 4), collect, false);
        store().request(login("123456", 2), collect, false);
        waitFor(() -> replies.size() == 2);
        for (Object[] reply : replies) {
            LoginParseBean bean = (LoginParseBean) reply[0];
            assertEquals(1, bean.getResultCode());
            assertEquals("体验学员", bean.getUser().getNickname());
        }
    }

    @Test
    public void cachedCopyComesFirstThenTheNetwork() {
        BaseDataStore store = store();
        // With a cache handler and true, the first request has no cached copy yet, so only the
        // network reply comes, with fromCache false.
        store.setCacheHandler(new RequestCacheHandler(app()));
        store.request(login("123456", 4), collect, true);
        waitFor(() -> replies.size() == 1);
        assertEquals(false, replies.get(0)[1]);

        // The same request now gives two replies: the cached copy first with true, then the
        // network's with false, taking replies to 3.
        store.request(login("123456", 4), collect, true);
        waitFor(() -> replies.size() == 3);
        assertEquals(true, replies.get(1)[1]);
        assertEquals("体验学员", ((LoginParseBean) replies.get(1)[0]).getUser().getNickname());
        assertEquals(false, replies.get(2)[1]);
    }

    @Test
    public void failuresGiveTheServersMessageOrNull() {
        store().request(login("wrong", 4), collect, false);
        waitFor(() -> replies.size() == 1);
        // A refused login still parses into a bean: resultCode 0 and the server's message.
        assertEquals(0, ((BaseParserBean) replies.get(0)[0]).getResultCode());
        assertEquals("所在公司、用户名或密码有误", ((BaseParserBean) replies.get(0)[0]).getMessage());
        // a value with a space goes in a query too, and the server answers it
        store().request(login("wrong pass", 2), collect, false);
        waitFor(() -> replies.size() == 2);
        // remove(1) drops this reply so that the next reply again lands at index 1.
        assertEquals("所在公司、用户名或密码有误", ((BaseParserBean) replies.remove(1)[0]).getMessage());

        TestHost.stopServer(server);
        // With the server stopped, the callback still fires, but with a null result.
        store().request(login("123456", 4), collect, false);
        waitFor(() -> replies.size() == 2);
        assertNull(replies.get(1)[0]);

        final boolean[] failed = new boolean[1];
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request reaches neither the server nor the result callback;
        // only the FailureCallback runs, and replies stays at 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        new BaseDataStore(app(), AppUtils.getBaseUrl(app()), null, new FailureCallback() {
            @Override
            public void onFailure() {
                failed[0] = true;
            }
        }).request(login("123456", 4), collect, false);
        waitFor(() -> failed[0]);
        assertEquals(2, replies.size());

        // a screen's store shows the network dialog; 设置网络 opens the system's settings and closes it
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The network is still reported as off, so the login screen's own request shows the
        // network dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络未连接，请检查网络设置 取消", ((TextView) dialog.findViewById(R.id.common_dialog_title)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.common_dialog_left)).getText());
        TextView settings = (TextView) dialog.findViewById(R.id.common_dialog_right);
        assertEquals("设置网络", settings.getText().toString());
        settings.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // Clicking 设置网络 starts the wireless settings action and also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
