/*
 * Checks RequestSender's login, and its silent re-login, against the test server;
 * AccountSupport.send turns each callback into a returned result. setUp clears the in-memory login
 * and the saved account and password before every test. Each test therefore starts logged out,
 * with nothing to log in again from. A test that changes the ApiConstants URLs puts them back in
 * finally.
 */
package com.elnofen.hai360.api;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.base.ApiConstants;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.ConfigPreferences;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.LoginResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/**
 * Login through RequestSender against the stand-in server, and the silent re-login on code -16.
 */
@RunWith(AppTestRunner.class)
public class LoginRequestTest {
    private static final String ACCOUNT = StubServer.TEST_USER;
    private static final String PASSWORD = StubServer.TEST_PASSWORD;

    @Before
    public void setUp() {
        App.loginInfo = null;
        ConfigPreferences.getInstance().setUser("");
        ConfigPreferences.getInstance().setTemp("");
    }

    @Test
    public void aReplyThatIsNotJsonReachesTheCallerAsAFailure() {
        // Both URLs are swapped, so the test holds whichever one the app uses; the /no-api/ path
        // under the server root is expected to answer with something other than JSON.
        String test = ApiConstants.TEST_URL, release = ApiConstants.RELEASE_URL;
        ApiConstants.TEST_URL = ApiConstants.RELEASE_URL = SERVER.rootUrl() + "/no-api/";
        try {
            assertFalse(send(cb -> RequestSender.requestLogin(ACCOUNT, PASSWORD, cb)).isSucceed());
        } finally {
            ApiConstants.TEST_URL = test;
            ApiConstants.RELEASE_URL = release;
        }
    }

    @Test
    public void loginReplyIsParsedAndTheAccountSaved() throws Exception {
        BaseResultBean reply = send(cb -> RequestSender.requestLogin(ACCOUNT, PASSWORD, cb));

        assertTrue(reply.msg, reply.isSucceed());
        LoginResultBean login = (LoginResultBean) reply;
        assertTrue(login.sid.length() > 0);
        assertEquals("测试用户", login.userName);
        // A successful login saves the account as user and the password as temp.
        assertEquals(ACCOUNT, ConfigPreferences.getInstance().getUser());
        assertEquals(PASSWORD, ConfigPreferences.getInstance().getTemp());
    }

    @Test
    public void wrongPasswordReachesTheCallbackWithCodeAndMessage() throws Exception {
        BaseResultBean reply = send(cb -> RequestSender.requestLogin(ACCOUNT, "wrong-pw", cb));

        assertNotEquals(0, reply.code);
        assertEquals("用户名或密码错误", reply.msg);
        // A failed login leaves the saved account empty, as setUp left it.
        assertEquals("", ConfigPreferences.getInstance().getUser());
    }

    @Test
    public void unknownSidLogsInAgainFromTheSavedAccountAndRetriesOnce() throws Exception {
        // The server does not know this session, so it answers with -16.
        App.loginInfo = new LoginResultBean();
        App.loginInfo.sid = "no-such-session";

        // Without a saved account the -16 reply is delivered as it is.
        assertEquals(-16, send(RequestSender::requestOrderNums).code);

        // With an account saved, the same call logs in again, takes the new sid and retries, so
        // the caller sees success.
        ConfigPreferences.getInstance().setUser(ACCOUNT);
        ConfigPreferences.getInstance().setTemp(PASSWORD);
        BaseResultBean reply = send(RequestSender::requestOrderNums);

        assertTrue(reply.msg, reply.isSucceed());
        // The retry replaced the session held in App.loginInfo.
        assertNotEquals("no-such-session", App.loginInfo.sid);
    }
}
