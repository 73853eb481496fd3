/*
 * Runs the SmsService classes against a local SmsServer started fresh for each test, with one
 * known app id and a client built by SmsExample.client. The cases check per-number statuses and
 * recorded message text, that the older work.labradors.cos.SmsService works with the same client,
 * and that an unknown app id yields null.
 */
package work.labradors.cos.sms;

import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.sms.v20210111.SmsClient;
import com.tencentcloudapi.sms.v20210111.models.SendSmsResponse;
import com.tencentcloudapi.sms.v20210111.models.SendStatus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import tencentcloud.SmsServer;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SmsServiceTest {

    private SmsServer server;

    private SmsClient client;

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS choose a free port, read back through getPort for the client
        // endpoint; only app id 1400000001 is accepted, and a new server per test starts with an
        // empty sent list.
        server = SmsServer.start(0, "1400000001");
        client = SmsExample.client(new Credential("test-id", "test-key"), "localhost:" + server.getPort());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static SmsProperties properties(String appId) {
        SmsProperties properties = new SmsProperties();
        properties.setAppId(appId);
        return properties;
    }

    @Test
    public void sendsOneMessagePerNumber() {
        SendSmsResponse response = new SmsService(properties("1400000001"), client).sendSms("Labradors", "user-7",
                "449739", new String[]{"+8613800000000", "+8613900000000", "13700000000"}, new String[]{"1234", "5"});

        SendStatus[] statuses = response.getSendStatusSet();
        assertEquals("Ok", statuses[0].getCode());
        assertEquals("Ok", statuses[1].getCode());
        // The third number has no leading plus, so the server rejects it yet still returns a
        // status for it in order.
        assertEquals("InvalidParameterValue.IncorrectPhoneNumber", statuses[2].getCode());
        // SessionContext is echoed back on every status, so "user-7" passed to sendSms shows up
        // here.
        assertEquals("user-7", statuses[1].getSessionContext());
        // The server records app, sign and template as quoted JSON strings and params as a JSON
        // array; the rejected third number is absent from the expected list.
        String message = " app=\"1400000001\" sign=\"Labradors\" template=\"449739\" params=[\"1234\",\"5\"]";
        assertEquals(Arrays.asList("+8613800000000" + message, "+8613900000000" + message), server.sent);
    }

    @Test
    public void olderServiceSendsThroughTheSameServer() {
        SendSmsResponse response = new work.labradors.cos.SmsService(properties("1400000001"), client)
                .sendSms("Labradors", "", "449739", new String[]{"+8613800000000"}, new String[]{"1234"});
        assertEquals("Ok", response.getSendStatusSet()[0].getCode());
    }

    @Test
    public void unknownAppIdReturnsNull() {
        // The server answers an app id outside its list with an Error object instead of statuses,
        // which the service is expected to turn into null rather than an exception.
        assertNull(new SmsService(properties("1400009999"), client).sendSms("Labradors", "", "449739",
                new String[]{"+8613800000000"}, new String[]{"1234"}));
    }
}
