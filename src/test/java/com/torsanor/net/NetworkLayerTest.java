/*
 * Runs LoginPresenter's login request against an HttpServer started for each test on a free
 * localhost port, pointing the app at it through the eltedor.apiHost system property and restoring
 * that property afterwards. The handler reads each request, can wait on a latch, records the path
 * and body, and answers with the status and reply the test last set. The presenter's callbacks
 * push their results into a list that login() polls. The tests cover parsing into LoginBean,
 * failures reaching loginFail as BaseBean, tips shown as a toast or a dialog, transport and parse
 * errors as -1, no network, and a cancelled loading dialog.
 */
package com.torsanor.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltedor.AppRun;
import com.eltedor.modules.login.bean.LoginBean;
import com.eltedor.modules.login.bean.LoginUrlParameBean;
import com.eltedor.modules.login.interfaces.ILoginInterface;
import com.eltedor.modules.login.presenter.LoginPresenter;
import com.eltedor.modules.login.views.LoginActivity;
import com.sun.net.httpserver.HttpServer;
import com.torsanor.bean.BaseBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network layer's rules through LoginPresenter and its model, against a server started here.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private HttpServer http;
    private String oldHost;
    /**
     * status, reply and gate are written by the test thread and read on the server's handler
     * thread, hence volatile.
     */
    private volatile int status = 200;
    private volatile String reply;
    private volatile CountDownLatch gate;
    /**
     * Appended on the handler thread under its own lock; the test reads it only after a waitFor
     * has seen it change.
     */
    private final List<String> bodies = new ArrayList<String>();
    /**
     * Filled by the presenter's callbacks; login() waits until the first entry appears.
     */
    private final List<Object> results = new ArrayList<Object>();
    private Activity activity;
    private LoginPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the host property is
        // set.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            try {
                // When a test has set gate, the reply waits here until the latch opens, keeping
                // the request in flight.
                if (gate != null) {
                    gate.await();
                }
            } catch (InterruptedException e) {
                // The handler may throw only IOException, so an interrupt is rethrown wrapped in
                // one.
                throw new java.io.IOException(e);
            }
            // The request is recorded only after the gate opens, so bodies stays empty while a
            // gated request waits; the cancel test relies on this.
            synchronized (bodies) {
                bodies.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            }
            byte[] out = reply.getBytes("UTF-8");
            // The exact length makes the server send a fixed-length body; reply must be set before
            // the request arrives or this throws.
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        http.start();
        // The old value is kept so that tearDown can restore it, or clear the property if it was
        // unset.
        oldHost = System.getProperty("eltedor.apiHost");
        System.setProperty("eltedor.apiHost", "http://127.0.0.1:" + http.getAddress().getPort());
        // A bare activity gives the presenter the context it shows its loading dialog and toasts
        // in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new LoginPresenter(activity, new ILoginInterface() {
            @Override
            public void loginFail(BaseBean result) {
                results.add(result);
            }

            @Override
            public void loginSuccess(LoginBean result) {
                results.add(result);
            }
        });
    }

    @After
    public void tearDown() {
        if (gate != null) {
            // Opens the latch so that a handler still waiting on it can finish.
            gate.countDown();
        }
        http.stop(0);
        if (oldHost == null) {
            System.clearProperty("eltedor.apiHost");
        } else {
            System.setProperty("eltedor.apiHost", oldHost);
        }
    }

    private void send(String json) {
        reply = json;
        // Earlier results are cleared so that the first entry read afterwards belongs to this
        // request.
        results.clear();
        LoginUrlParameBean param = new LoginUrlParameBean();
        param.setPhone("13800138000");
        param.setPassword("abc123456");
        // getData returns before the reply arrives; the result comes later through a callback.
        presenter.getData(param);
    }

    private Object login(String json) throws Exception {
        send(json);
        assertTrue(AppRun.waitFor(() -> !results.isEmpty(), 10000));
        // Only the first result is read; any later callback would be ignored here.
        return results.get(0);
    }

    @Test
    public void replyIsParsedIntoItsBeanAndFailuresReachTheViewAsBaseBean() throws Exception {
        // Code 0000 makes the data object, with its token and user, come back as a LoginBean.
        LoginBean bean = (LoginBean) login("{\"respStatusCode\":\"0000\",\"respErrorMsg\":\"\",\"data\":"
                + "{\"token\":\"tok1\",\"user\":{\"phone\":\"13800138000\",\"realname\":\"张三\"}},\"tips\":null}");
        assertEquals("tok1", bean.token);
        assertEquals("张三", bean.user.realname);
        // The phone and password are expected in the request body, sent to /user/login.
        assertTrue(bodies.get(0), bodies.get(0).startsWith("/user/login "));
        assertTrue(bodies.get(0), bodies.get(0).contains("phone=13800138000"));
        assertTrue(bodies.get(0), bodies.get(0).contains("password=abc123456"));
        // After a success, no loading dialog may remain on screen.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // Any other code reaches loginFail with the server's code and message unchanged.
        BaseBean error = (BaseBean) login("{\"respStatusCode\":\"1001\",\"respErrorMsg\":\"密码错误\",\"data\":null,\"tips\":null}");
        assertEquals("1001", error.getRespStatusCode());
        assertEquals("密码错误", error.getRespErrorMsg());

        // With tips of type toast, the errorMsg in tips is toasted, while the result still carries
        // 3001.
        error = (BaseBean) login("{\"respStatusCode\":\"3001\",\"data\":null,\"tips\":{\"type\":\"toast\","
                + "\"statusCode\":\"3001\",\"errorMsg\":\"余额不足\"}}");
        assertEquals("3001", error.getRespStatusCode());
        assertEquals("余额不足", AppRun.toast());

        // An HTTP 500 and a 200 whose body is not JSON both map to code -1.
        status = 500;
        error = (BaseBean) login("oops");
        assertEquals("-1", error.getRespStatusCode());
        // Reset first, so that only the parse failure applies to the second case.
        status = 200;
        error = (BaseBean) login("not json");
        assertEquals("-1", error.getRespStatusCode());
    }

    @Test
    public void noNetworkGivesMinusOneWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity shadow reports a disconnected Wi-Fi network, so the app's
        // check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        BaseBean error = (BaseBean) login("{\"respStatusCode\":\"0000\",\"data\":{}}");
        assertEquals("-1", error.getRespStatusCode());
        // The request never reaches the server, and the no-network message is toasted instead.
        assertTrue(bodies.isEmpty());
        assertEquals("网络连接失败，请检查网络设置", AppRun.toast());
    }

    @Test
    public void cancellingTheLoadingDialogDropsTheReply() throws Exception {
        // The latch keeps the reply in the handler, so the loading dialog stays up while the test
        // cancels it.
        gate = new CountDownLatch(1);
        send("{\"respStatusCode\":\"0000\",\"data\":{\"token\":\"tok1\"}}");
        // Read straight after send, so getData is expected to show the loading dialog before it
        // returns.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.cancel();
        // The result is not asserted; this only gives the dismissal time to happen.
        AppRun.waitFor(() -> !loading.isShowing(), 1000);
        gate.countDown();
        assertTrue(AppRun.waitFor(() -> !bodies.isEmpty(), 5000));
        // Once the gate opens, the server records the request and replies, but the reply must be
        // dropped: no result may appear within 1.5 s.
        assertFalse(AppRun.waitFor(() -> !results.isEmpty(), 1500));
    }

    @Test
    public void lostSessionTipsAskToLogInAgain() throws Exception {
        // A tips object of type dialog with code 40001 is expected to show a dialog instead of
        // calling back at once.
        send("{\"respStatusCode\":\"40001\",\"respErrorMsg\":\"token失效\",\"data\":null,\"tips\":{\"type\":\"dialog\","
                + "\"statusCode\":\"40001\",\"errorMsg\":\"token失效\",\"tipsContent\":\"您的登录已失效，请重新登录\"}}");
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的登录已失效"), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Until the dialog is answered, there is no callback and no activity start.
        assertTrue(results.isEmpty());
        assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());
        clickText(dialog.getWindow().getDecorView(), "重新登录");
        AppRun.waitFor(() -> !results.isEmpty(), 2000);
        // Clicking the dialog's button delivers the 40001 BaseBean to loginFail and closes the
        // dialog.
        assertEquals("40001", ((BaseBean) results.get(0)).getRespStatusCode());
        assertFalse(dialog.isShowing());
        List<String> started = new ArrayList<String>();
        // Drains every started intent, because getNextStartedActivity hands them out one at a
        // time; LoginActivity only needs to be among them.
        for (Intent i; (i = shadowOf(AppRun.app()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
    }

    /**
     * Searches depth-first for a TextView whose text equals text exactly. The search ends only
     * when performClick reports a handled click; a match with no click listener returns false, and
     * the search goes on to later views.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

}
