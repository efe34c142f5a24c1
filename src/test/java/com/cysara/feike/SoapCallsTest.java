/*
 * Calls HttpUtil's two SOAP entry points directly, with no store or callback, against the
 * StandInServer at AppUtils.getBaseUrl. params puts one key and value in a fresh map and sets the
 * route code and result type. soapProcessRequest is given an endpoint path as its route code, and
 * soapMapRequest is given an action name. Each call returns at once with a response, or with null.
 */
package com.cysara.feike;

import static com.cysara.feike.TestHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.LinkedHashMap;

import com.app.http.HttpUtil;
import com.app.http.request.RequestParams;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.LoginParseBean;
import com.cysara.feike.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H4: HttpUtil's SOAP calls against the stand-in's AppService.asmx, at the address the setting gives. */
@RunWith(RobolectricTestRunner.class)
public class SoapCallsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        TestHost.stopServer(server);
    }

    private static RequestParams params(String routeCode, Class<?> type, String key, String value) {
        RequestParams params = new RequestParams();
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        params.setParams(map);
        params.setRouteCode(routeCode);
        params.setResultType(type);
        return params;
    }

    @Test
    public void processRequestRunsTheRoutedEndpoint() {
        RequestParams params = params("micro-class/login.php", LoginParseBean.class, "phoneNumber", "13800000000");
        // getParams hands back the map set in params, so these puts add fields to the same
        // request.
        params.getParams().put("password", "123456");
        params.getParams().put("companyId", "1");
        // Only this call sets a session id.
        params.setSessionId("s1");
        LoginParseBean bean = (LoginParseBean) HttpUtil.soapProcessRequest(params, AppUtils.getBaseUrl(app())).getResult();
        assertEquals("体验学员", bean.getUser().getNickname());
    }

    @Test
    public void mapRequestCallsTheNamedAction() {
        RequestParams params = params("GetNickname", String.class, "userId", "2");
        assertEquals("李老师", HttpUtil.soapMapRequest(params, AppUtils.getBaseUrl(app())).getResult());
    }

    @Test
    public void aFaultGivesNull() {
        // A fault, whether from an unknown user or an unknown route, gives a null response object
        // itself and not a response with a null result.
        assertNull(HttpUtil.soapMapRequest(params("GetNickname", String.class, "userId", "99"), AppUtils.getBaseUrl(app())));
        assertNull(HttpUtil.soapProcessRequest(params("no/such.php", LoginParseBean.class, "a", "b"), AppUtils.getBaseUrl(app())));
    }
}
