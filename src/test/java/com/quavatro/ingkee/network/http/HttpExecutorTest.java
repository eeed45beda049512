/*
 * Exercises HttpExecutor against a local BackendServer. setUp registers four handlers once: echo,
 * a 502 gateway page, a cut connection, and a busy endpoint that answers 408 first. It also lists
 * a TEST_ECHO key pointing at echo in the service info and logs in uid 42 with session session-1.
 * Params annotated with CacheConfig find their URL by that key unless requestUrl sets one. The
 * send helpers post a param and wait until the shared callback records a success or a failure;
 * each test then checks the parsed model or the error code and message.
 */
package com.quavatro.ingkee.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.base.utils.json.JsonUtils;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;
import com.quavatro.ingkee.common.serviceinfo.model.ServiceInfoModel;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.request.GetRequest;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.request.ApiRequest;
import com.syvirio.yuemao.backend.BackendServer;
import com.syvirio.yuemao.backend.BackendTestSupport;
import com.syvirio.yuemao.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.syvirio.yuemao.mechanism.user.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {

    /** The answer of the test's echo endpoint: what it was sent. */
    public static class EchoModel extends BaseModel {
        int to_uid;
        String uid;
        String sid;
    }

    /**
     * Its to_uid and fail fields go into the JSON body; a nonzero fail makes the echo handler
     * answer with an error.
     */
    @ApiRequest.CacheConfig(prefix = "TEST_ECHO", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class EchoParam extends ParamEntity {
        int to_uid;
        int fail;
    }

    /**
     * Its prefix is not listed in the service info, so no URL can be found for it.
     */
    @ApiRequest.CacheConfig(prefix = "TEST_NO_SUCH_KEY", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class UnknownKeyParam extends ParamEntity {
    }

    /**
     * Static because setUp runs once per test while the handlers only need to be registered once.
     */
    private static boolean echoRegistered;
    /**
     * Static, so only the first busy request of the whole run gets the 408.
     */
    private static final AtomicBoolean busyAnswered = new AtomicBoolean();
    private boolean failed;
    private int failCode;
    private String failMessage;
    private HttpResponse<EchoModel> succeeded;

    private final HttpCallback<HttpResponse<EchoModel>> callback = new HttpCallback<HttpResponse<EchoModel>>() {
        @Override
        public void onFail(int errorCode, String errorMsg) {
            failed = true;
            failCode = errorCode;
            failMessage = errorMsg;
        }

        @Override
        public void onSuccess(HttpResponse<EchoModel> response) {
            succeeded = response;
        }
    };

    @Before
    public void setUp() throws Exception {
        BackendServer server = BackendTestSupport.start();
        // Registered once only; later runs of setUp skip this block and go straight to the service
        // info and login.
        if (!echoRegistered) {
            echoRegistered = true;
            server.handle("/test/echo", exchange -> {
                JSONObject body = new JSONObject(new String(BackendServer.readBody(exchange), "UTF-8"));
                String query = exchange.getRequestURI().getQuery();
                // The \b keeps "to_uid" from matching, so a query such as uid=42&sid=session-1
                // yields 42 and session-1.
                JSONObject answer = new JSONObject().put("to_uid", body.getInt("to_uid"))
                        .put("uid", query.replaceAll(".*\\buid=([^&]*).*", "$1"))
                        .put("sid", query.replaceAll(".*\\bsid=([^&]*).*", "$1"));
                // A nonzero fail adds dm_error with that value and error_msg "refused"; the test
                // with fail 604 expects exactly these.
                if (body.getInt("fail") != 0) {
                    answer.put("dm_error", body.getInt("fail")).put("error_msg", "refused");
                }
                BackendServer.replyJson(exchange, answer);
            });
            server.handle("/test/gateway", exchange -> BackendServer.reply(exchange, 502, "text/html", "<html>Bad Gateway</html>".getBytes("UTF-8")));
            // the connection drops after the first bytes of the reply
            server.handle("/test/cut", exchange -> {
                // Declares 100 bytes but sends only the first twelve before the exchange fails, so
                // the client sees the stream end early.
                exchange.sendResponseHeaders(200, 100);
                exchange.getResponseBody().write("{\"dm_error\":".getBytes("UTF-8"));
                exchange.getResponseBody().flush();
                throw new IOException("dropped");
            });
            // a server that timed the first request out and asks for it again (408)
            server.handle("/test/busy", exchange -> {
                JSONObject body = new JSONObject(new String(BackendServer.readBody(exchange), "UTF-8"));
                // getAndSet returns false only the first time, so that request gets 408 and every
                // later one gets the JSON answer.
                if (!busyAnswered.getAndSet(true)) {
                    BackendServer.reply(exchange, 408, "text/plain", new byte[0]);
                } else {
                    BackendServer.replyJson(exchange, new JSONObject().put("to_uid", body.getInt("to_uid")));
                }
            });
        }
        // the test's key, in the service info as the server would list it
        ServiceInfoManager.getInstance().observeInit(JsonUtils.fromJson("{\"md5\":\"test\",\"server\":[{\"key\":\"TEST_ECHO\",\"url\":\""
                + server.url("/test/echo") + "\"}]}", ServiceInfoModel.class), false).toBlocking().first();
        LoginResultModel login = new LoginResultModel();
        login.uid = 42;
        login.sid = "session-1";
        // The logged-in uid and sid are what the echo handler sees in the query string.
        UserManager.ins().login(login);
    }

    private void send(ParamEntity param) throws Exception {
        // Cache mode 0 is used for a plain request.
        send(param, (byte) 0);
    }

    private void send(ParamEntity param, byte cacheMode) throws Exception {
        // Only failed is reset here; succeeded keeps its value, so a test that sends several times
        // relies on it staying null.
        failed = false;
        HttpExecutor.getInstance(RuntimeEnvironment.getApplication()).post(param, new HttpResponse<>(EchoModel.class), callback, cacheMode).subscribe();
        // Waits for either outcome; the tests then tell them apart by the fields the callback set.
        BackendTestSupport.await(() -> succeeded != null || failed);
    }

    @Test
    public void requestByUrlKeyCarriesFieldsAndSessionAndParsesTheReply() throws Exception {
        EchoParam param = new EchoParam();
        param.to_uid = 7;
        send(param);

        EchoModel echo = succeeded.getData();
        assertEquals(7, echo.to_uid);
        assertEquals("42", echo.uid);
        assertEquals("session-1", echo.sid);
        // A reply without dm_error reports error code 0.
        assertEquals(0, succeeded.getErrorCode());
    }

    @Test
    public void errorReplyTransportFailureAndUnknownKeyReachOnFail() throws Exception {
        EchoParam refused = new EchoParam();
        // 604 comes back as the failure code, with the handler's "refused" as the message.
        refused.fail = 604;
        send(refused);
        assertEquals(604, failCode);
        assertEquals("refused", failMessage);
        assertNull(succeeded);

        failMessage = null;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening on it,
        // so the connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        EchoParam unreachable = new EchoParam();
        // The server's port in the echo URL is replaced by the closed port, so only the port
        // differs from a working request.
        unreachable.requestUrl(BackendServer.start().url("/test/echo").replace(":" + URI.create(BackendServer.start().url("/")).getPort() + "/", ":" + closedPort + "/"));
        send(unreachable);
        assertEquals(-1, failCode);
        // The failure message names the port that could not be reached.
        assertTrue(failMessage, failMessage.contains(String.valueOf(closedPort)));

        failMessage = null;
        send(new UnknownKeyParam());
        assertEquals(-1, failCode);
        // The exception's class name and message are joined by "::".
        assertEquals("java.lang.IllegalArgumentException::no URL for key TEST_NO_SUCH_KEY", failMessage);
        assertNull(succeeded);
    }

    @Test
    public void errorPageOrCutReplyInsteadOfJsonReachesOnFail() throws Exception {
        // The 502 reply is an HTML page, not JSON, so it ends in onFail with code -1.
        EchoParam gateway = new EchoParam();
        gateway.requestUrl(BackendServer.start().url("/test/gateway"));
        send(gateway);
        assertNull(succeeded);
        assertEquals(-1, failCode);

        EchoParam cut = new EchoParam();
        cut.requestUrl(BackendServer.start().url("/test/cut"));
        send(cut);
        assertNull(succeeded);
        // The cut reply fails while it is being read, and the message carries the read error.
        assertTrue(failMessage, failMessage.contains("unexpected end of stream"));
    }

    @Test
    public void cacheFirstModeWithoutCacheReportsTheFailedRequest() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        EchoParam unreachable = new EchoParam();
        unreachable.requestUrl("http://127.0.0.1:" + socket.getLocalPort() + "/test/echo");
        // Cache mode 3 with nothing cached still reports the failed network request instead of
        // staying silent.
        send(unreachable, (byte) 3);
        assertEquals(-1, failCode);
        assertNull(succeeded);
    }

    @Test
    public void cachedAndNetworkAnswersOfModeOneAreSeparateResponses() throws Exception {
        EchoParam param = new EchoParam();
        param.to_uid = 7;
        // The first send stores an answer, so the next post in mode 1 gets a cached answer and a
        // network answer.
        send(param, (byte) 1);
        final List<HttpResponse<EchoModel>> answers = new ArrayList<>();
        HttpExecutor.getInstance(RuntimeEnvironment.getApplication()).post(param, new HttpResponse<>(EchoModel.class), new HttpCallback<HttpResponse<EchoModel>>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }

            @Override
            public void onSuccess(HttpResponse<EchoModel> response) {
                answers.add(response);
            }
        }, (byte) 1).subscribe();
        // Exactly two onSuccess calls are expected, one for each answer.
        BackendTestSupport.await(() -> answers.size() == 2);

        // Each answer is its own response object; the first has getFinished true and the second
        // false, and the second carries the echoed data.
        assertNotSame(answers.get(0), answers.get(1));
        assertTrue(answers.get(0).getFinished());
        assertFalse(answers.get(1).getFinished());
        assertEquals(7, answers.get(1).getData().to_uid);
    }

    @Test
    public void bodyWithProgressIsSentWholeAgainWhenTheServerAsksForIt() throws Exception {
        EchoParam param = new EchoParam();
        param.to_uid = 7;
        param.requestUrl(BackendServer.start().url("/test/busy"));
        HttpExecutor executor = HttpExecutor.getInstance(RuntimeEnvironment.getApplication());
        // post sets the method that executeRequest, which takes the progress listener, keeps
        executor.post(param, new HttpResponse<>(EchoModel.class), callback, (byte) 0);
        executor.executeRequest(param, new HttpResponse<>(EchoModel.class), callback, new HttpProgressCallback() {
            @Override
            public void onProgress(long bytesWritten, long totalBytes, float percent, long netSpeed) {
            }

            @Override
            public void onError(Call call, Throwable exception) {
            }
        }, (byte) 0).subscribe();
        // The first attempt gets 408, so a success with to_uid 7 shows that the whole body was
        // read again on the second attempt.
        BackendTestSupport.await(() -> succeeded != null || failed);
        assertEquals(7, succeeded.getData().to_uid);
    }

    @Test
    public void requestWithItsOwnInterceptorIsSentThroughIt() throws Exception {
        final List<String> seen = new ArrayList<>();
        // The instance initializer of the anonymous subclass adds an interceptor to the request's
        // own list before execute.
        GetRequest request = new GetRequest(BackendServer.start().url("/test/gateway")) {
            {
                interceptors.add(chain -> {
                    seen.add(chain.request().url().encodedPath());
                    return chain.proceed(chain.request());
                });
            }
        };
        // The response is closed; the 502 status does not matter here, only that the interceptor
        // saw the request.
        request.execute().close();
        // The interceptor ran once, for the request's path.
        assertEquals("[/test/gateway]", seen.toString());
    }
}
