/*
 * Robolectric tests that call TdUtil's static analytics methods and check, through ShadowLog, the
 * lines the TalkingData classes log under "TalkingDataGA" and the errors TdUtil logs under
 * "TdUtil". Before each test, init stores a context and the channel "channel". Each test then
 * compares the logged lines with the calls and values it expects TdUtil to derive from its JSON
 * text. Missing fields, bad JSON and a missing context are expected to log an error and send
 * nothing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TdUtilTest {

    @Before
    public void initAnalytics() {
        // init alone logs no TalkingDataGA line, because the tests below expect only their own
        // calls' lines; start later passes this channel on with its app id.
        TdUtil.init(RuntimeEnvironment.getApplication(), "channel");
    }

    /** The stand-in SDK's log lines, oldest first. */
    private static List<String> sent() {
        List<String> lines = new ArrayList<>();
        // Messages come out in the order they were logged, so toString gives the sequence of
        // calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingDataGA")) lines.add(item.msg);
        return lines;
    }

    private static String lastError() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("TdUtil");
        // Takes the newest TdUtil message; it throws if TdUtil has logged nothing under its tag.
        return items.get(items.size() - 1).msg;
    }

    @Test
    public void startInitialisesTheSdkWithAppIdAndChannel() {
        TdUtil.start("APP1");
        assertEquals("[TalkingDataGA.init APP1 channel]", sent().toString());
    }

    @Test
    public void callsBeforeInitAreDropped() throws Exception {
        Field context = TdUtil.class.getDeclaredField("_context");
        context.setAccessible(true);
        // _context is static, so the receiver is null; this undoes the @Before init for this test
        // only, since init runs again before the next one.
        context.set(null, null);
        TdUtil.start("APP1");
        TdUtil.onMissionBegin("m1");
        assertEquals(0, sent().size());
        assertEquals("had not init context", lastError());
    }

    @Test
    public void onEventSendsNestedMapsAndObjectElementsOfArrays() {
        TdUtil.onEvent("level", "{\"a\":{\"b\":1},\"l\":[{\"c\":\"x\"},3,[4]]}");
        // The nested object is kept as a map, but in the array only object elements survive: 3 and
        // [4] are dropped, leaving l=[{c=x}].
        assertEquals("[TalkingDataGA.onEvent level {a={b=1}, l=[{c=x}]}]", sent().toString());
        ShadowLog.clear();
        // The key " k " is expected back trimmed, as k=1.
        TdUtil.onEvent("win", "{\" k \":1,\"n\":2}");
        assertEquals("[TalkingDataGA.onEvent win {k=1, n=2}]", sent().toString());
    }

    @Test
    public void onEventWithoutDataSendsTheBareEvent() {
        TdUtil.onEvent("open", null);
        TdUtil.onEvent("open", "{}");
        TdUtil.onEvent("open", "{ }");
        // null and the exact text "{}" send the bare event, while "{ }" sends an empty map, so the
        // empty case is matched on the text itself and not on the parsed result.
        assertEquals("[TalkingDataGA.onEvent open, TalkingDataGA.onEvent open, TalkingDataGA.onEvent open {}]",
                sent().toString());
    }

    @Test
    public void onEventWithBadJsonIsDropped() {
        TdUtil.onEvent("open", "{oops");
        assertEquals(0, sent().size());
        assertEquals("onEvent:bad eventData", lastError());
    }

    @Test
    public void missionsAreSent() {
        TdUtil.onMissionBegin("m1");
        TdUtil.onMissionCompleted("m1");
        TdUtil.onMissionFailed("m2", "boss");
        assertEquals("[TDGAMission.onBegin m1, TDGAMission.onCompleted m1, TDGAMission.onFailed m2 boss]",
                sent().toString());
    }

    @Test
    public void itemsAreSentAndAMissingFieldSkipsTheEvent() {
        TdUtil.onItemUse("{\"item\":\"sword\",\"itemNumber\":2}");
        TdUtil.onItemPurchase("{\"item\":\"shield\",\"itemNumber\":1,\"priceInVirtualCurrency\":2.5}");
        // This call lacks priceInVirtualCurrency, so it sends nothing and logs
        // onItemPurchase:bad_json.
        TdUtil.onItemPurchase("{\"item\":\"shield\",\"itemNumber\":1}");
        assertEquals("[TDGAItem.onUse sword 2, TDGAItem.onPurchase shield 1 2.5]", sent().toString());
        assertEquals("onItemPurchase:bad_json", lastError());
    }

    @Test
    public void virtualCurrencyIsSent() {
        TdUtil.onChargeRequest("{\"orderId\":\"001\",\"iapId\":\"gems\",\"currencyAmount\":50.0,"
                + "\"currencyType\":\"RMB\",\"virtualCurrencyAmount\":1000,\"paymentType\":\"Alipay\"}");
        TdUtil.onChargeSuccess("{\"orderId\":\"001\"}");
        TdUtil.onReward("{\"virtualCurrencyAmount\":0.5,\"reason\":\"attack\"}");
        TdUtil.onChargeRequest("{\"orderId\":\"002\"}");
        // virtualCurrencyAmount 1000 comes out as 1000.0 because the call takes a double. Order
        // 002 has only an orderId, so it is dropped.
        assertEquals("[TDGAVirtualCurrency.onChargeRequest 001 gems 50.0 RMB 1000.0 Alipay, "
                + "TDGAVirtualCurrency.onChargeSuccess 001, TDGAVirtualCurrency.onReward 0.5 attack]", sent().toString());
        assertEquals("onChargeRequest:bad_json", lastError());
    }

    @Test
    public void profileIsMadeForANewAccount() {
        // accountType 4 gives QQ_WEIBO and gender 1 gives MALE. containsAll is used because the
        // order of the four setters after setProfileType is not fixed.
        TdUtil.profile("{\"age\":20,\"gender\":1,\"level\":12,\"gameServer\":\"S1\",\"accountId\":\"acc1\",\"accountType\":4}");
        List<String> lines = sent();
        assertEquals("TDGAProfile.setProfile acc1", lines.get(0));
        assertEquals("TDGAProfile.setProfileType acc1 QQ_WEIBO", lines.get(1));
        assertTrue(lines.containsAll(Arrays.asList("TDGAProfile.setAge acc1 20", "TDGAProfile.setGameServer acc1 S1",
                "TDGAProfile.setLevel acc1 12", "TDGAProfile.setGender acc1 MALE")));
    }

    @Test
    public void profileOfARepeatedAccountIsReused() {
        TdUtil.profile("{\"accountId\":\"acc2\",\"accountType\":11}");
        // Type 11 gives TYPE1, which has ordinal 7, so the type is not picked by enum ordinal.
        assertEquals("[TDGAProfile.setProfile acc2, TDGAProfile.setProfileType acc2 TYPE1]", sent().toString());
        ShadowLog.clear();
        TdUtil.profile("{\"accountId\":\"acc2\",\"accountType\":6,\"level\":13,\"gender\":9}");
        // The second call for acc2 makes no new setProfile and no setProfileType, even though
        // accountType is now 6. Gender 9 falls back to UNKNOW.
        assertEquals("[TDGAProfile.setLevel acc2 13, TDGAProfile.setGender acc2 UNKNOW]", sent().toString());
    }
}
