/*
 * Drives MainActivity's login screens under Robolectric against the in-process backend that
 * AppTest provides, whose users and codes maps the tests read and change. Each test enters a
 * number, waits until the fragment in R.id.container changes type, and then checks the views, the
 * latest toast, stored preferences and the server maps. offline and online switch the backend's
 * reachability, and await polls until a condition holds. The tests cover new and known numbers,
 * network failures, replies that arrive while the app is stopped or after it is recreated, and
 * codes entered by typing, by a submit tap or by SMS. They also cover the resend countdown and
 * setting the password.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.auth.otp.LegacyLoginFragment;
import app.auth.otp.LoginCodeFragment;
import app.auth.otp.NumberEntryFragment;
import app.auth.otp.SetPasswordFragment;
import app.util.PreferenceStore;
import backend.BackendServer;
import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Fragment.ServicesFragment;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.social.follower.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import support.AppTest;

public class LoginTest extends AppTest {
    /**
     * Tests read KNOWN_NUMBER's user and invite code from server.users, so that user has to exist
     * before the test runs. NEW_NUMBER gets a user only after its code is entered.
     */
    private static final String NEW_NUMBER = "09121234567";
    private static final String KNOWN_NUMBER = "09120000000";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openMainActivity() {
        // setup runs create, start and resume, so the first screen's views exist before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns the fragment currently in the container; tests check the screen by its type.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void enterNumber(String number) {
        ((EditText) activity.findViewById(R.id.et_number)).setText(number);
        activity.findViewById(R.id.tv_submit).performClick();
    }

    /**
     * The codes map goes from code to mobile, so the lookup scans the values. Null means no code
     * was issued for that number.
     */
    private String codeFor(String mobile) {
        for (Map.Entry<String, String> code : server.codes.entrySet()) {
            if (code.getValue().equals(mobile)) return code.getKey();
        }
        return null;
    }

    private LoginCodeFragment openCodeScreen() throws Exception {
        enterNumber(NEW_NUMBER);
        // Waits for the server's reply to replace the number screen with the code screen.
        await(() -> shown() instanceof LoginCodeFragment);
        return (LoginCodeFragment) shown();
    }

    /**
     * Setting six characters goes through the field's text watcher, just as typing does. setOtp,
     * used at 914, does not.
     */
    private void typeCode(String code) {
        ((EditText) activity.findViewById(R.id.otp_view)).setText(code);
    }

    @Test
    public void numberEntryOpensTheCodeScreenForANewNumber() throws Exception {
        openCodeScreen();
        String subtitle = ((TextView) activity.findViewById(R.id.tvSubTitle)).getText().toString();
        assertTrue(subtitle.contains(NEW_NUMBER));
        // The entered number is saved under the mobile_number preference key.
        assertEquals(NEW_NUMBER, new PreferenceStore(activity).preferences.getString("mobile_number", ""));
        assertTrue(codeFor(NEW_NUMBER) != null);
    }

    @Test
    public void emptyNumberSendsNothing() {
        int users = server.users.size();
        enterNumber("  ");
        // Runs the posted main-thread work so the toast exists. An unchanged user count shows that
        // a whitespace-only number never reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_empty_number), ShadowToast.getTextOfLatestToast());
        assertEquals(users, server.users.size());
    }

    @Test
    public void knownNumberOpensTheLegacyScreenWhichRequestsACode() throws Exception {
        enterNumber(KNOWN_NUMBER);
        await(() -> shown() instanceof LegacyLoginFragment);
        // A known number gets no code until the legacy screen's submit is tapped.
        assertEquals(null, codeFor(KNOWN_NUMBER));
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> shown() instanceof LoginCodeFragment);
        assertTrue(codeFor(KNOWN_NUMBER) != null);
    }

    @Test
    public void numberScreensReportNetworkFailures() throws Exception {
        offline();
        enterNumber(NEW_NUMBER);
        await(() -> activity.getString(R.string.error_try_again_message).equals(ShadowToast.getTextOfLatestToast()));

        online();
        enterNumber(KNOWN_NUMBER);
        await(() -> shown() instanceof LegacyLoginFragment);
        offline();
        // Clears the earlier toast, which has the same text, so the wait can pass only on a new
        // failure toast.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> activity.getString(R.string.error_try_again_message).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof LegacyLoginFragment);
    }

    @Test
    public void repliesThatComeWhileTheAppIsInTheBackgroundStillMoveOn() throws Exception {
        enterNumber(KNOWN_NUMBER);
        // The app is stopped before the reply arrives; the reply must still change the fragment
        // while the activity is stopped.
        controller.pause().stop();
        await(() -> shown() instanceof LegacyLoginFragment);
        controller.restart().resume();
        activity.findViewById(R.id.tv_submit).performClick();
        controller.pause().stop();
        await(() -> shown() instanceof LoginCodeFragment);
        controller.restart().resume();
        typeCode(codeFor(KNOWN_NUMBER));
        controller.pause().stop();
        await(() -> shown() instanceof SetPasswordFragment);
        controller.restart().resume();
        ((EditText) activity.findViewById(R.id.et_password1)).setText("secret1");
        ((EditText) activity.findViewById(R.id.et_password2)).setText("secret1");
        activity.findViewById(R.id.tv_submit).performClick();
        controller.pause().stop();
        await(() -> shown() instanceof ServicesFragment);
    }

    @Test
    public void repliesThatComeAfterTheScreenIsRecreatedAreDropped() throws Exception {
        enterNumber(KNOWN_NUMBER);
        // The activity is recreated before the reply, so the reply is dropped and the new activity
        // shows the number screen again.
        recreateAndWait();
        assertTrue(shown() instanceof NumberEntryFragment);
        enterNumber(KNOWN_NUMBER);
        await(() -> shown() instanceof LegacyLoginFragment);
        activity.findViewById(R.id.tv_submit).performClick();
        recreateAndWait();
        assertTrue(shown() instanceof LegacyLoginFragment);
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> shown() instanceof LoginCodeFragment);
        typeCode(codeFor(KNOWN_NUMBER));
        recreateAndWait();
        assertTrue(shown() instanceof LoginCodeFragment);
    }

    private void recreateAndWait() throws Exception {
        activity = controller.recreate().get();
        // Gives a late reply time to arrive and run on the main looper, so the next assertion
        // would see a screen change if one happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sixTypedDigitsLogInAndOpenTheSetPasswordScreen() throws Exception {
        openCodeScreen();
        String code = codeFor(NEW_NUMBER);
        // Picks a code that cannot match. If the real code is 482913, the test types 000000; if it
        // is 000000, the test types 111111.
        typeCode(code.equals("000000") ? "111111" : "000000");
        await(() -> activity.getString(R.string.error_invalid_code).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof LoginCodeFragment);

        typeCode(code);
        await(() -> shown() instanceof SetPasswordFragment);
        BackendServer.User user = server.users.get(NEW_NUMBER);
        // The stored token is the server's token with a "Bearer " prefix.
        assertEquals("Bearer " + user.token, new PreferenceStore(activity).getToken());
        // A new user sees the invite field on the password screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_invite).getVisibility());
    }

    @Test
    public void submitTapSendsTheTypedCodeAndAKnownUserGetsNoInviteField() throws Exception {
        enterNumber(KNOWN_NUMBER);
        await(() -> shown() instanceof LegacyLoginFragment);
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> shown() instanceof LoginCodeFragment);
        ((LoginCodeFragment) shown()).getBinding().otpView.setOtp(codeFor(KNOWN_NUMBER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof LoginCodeFragment);
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> shown() instanceof SetPasswordFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.et_invite).getVisibility());
    }

    @Test
    public void smsWithTheCodeFillsTheFieldAndSubmitsOnce() throws Exception {
        openCodeScreen();
        server.codes.clear();
        // Replaces the server's codes with one known code, so the SMS text below matches the
        // server.
        server.codes.put("123456", NEW_NUMBER);
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(0));
        // The test expects the six digits to be taken out of this message text and put in the
        // field.
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code: 123456 abcdefghijk");
        EditText otpView = activity.findViewById(R.id.otp_view);
        activity.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123456", otpView.getText().toString());
        await(() -> shown() instanceof SetPasswordFragment);
        // Waits and drains the looper again. A null toast shows that no second submission produced
        // an error.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeScreenCountdownResendAndFailures() throws Exception {
        LoginCodeFragment fragment = openCodeScreen();
        View resend = activity.findViewById(R.id.tv_resend);
        assertEquals(View.GONE, resend.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_resend_time).getVisibility());
        // Advances the main looper clock by more than two minutes so the countdown ends and resend
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, resend.getVisibility());

        // Empties codes so that codeFor can only find the code sent by the resend.
        server.codes.clear();
        resend.performClick();
        await(() -> resend.getVisibility() == View.GONE);
        assertNotEquals(null, codeFor(NEW_NUMBER));

        offline();
        // Submits directly while offline; the screen must stay and show the retry message.
        fragment.submitOtp(codeFor(NEW_NUMBER));
        await(() -> activity.getString(R.string.error_try_again_message).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof LoginCodeFragment);

        activity.findViewById(R.id.tvSupport).performClick();
        // The support link starts an activity whose data is support_url.
        assertEquals(activity.getString(R.string.support_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void setPasswordChecksThePasswordsThenShowsHome() throws Exception {
        typeCodeOfNewUser();
        BackendServer.User user = server.users.get(NEW_NUMBER);
        EditText first = activity.findViewById(R.id.et_password1);
        EditText second = activity.findViewById(R.id.et_password2);
        // Empty fields are rejected with error_password, with no request sent.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(activity.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        first.setText("secret1");
        second.setText("secret2");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(activity.getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        // After two rejections, the server still has no password for the user.
        assertEquals(null, user.password);

        second.setText("secret1");
        ((EditText) activity.findViewById(R.id.et_invite)).setText(server.users.get(KNOWN_NUMBER).inviteCode);
        activity.findViewById(R.id.tv_submit).performClick();
        await(() -> shown() instanceof ServicesFragment);
        assertEquals("secret1", user.password);
        assertEquals(server.users.get(KNOWN_NUMBER).inviteCode, user.invitedBy);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());

        // commitNow swaps in a SetPasswordFragment with is_old set to true, so the support link is
        // checked on that variant too.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, setPasswordFor(true)).commitNow();
        activity.findViewById(R.id.tvSupport).performClick();
        assertEquals(activity.getString(R.string.support_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private void typeCodeOfNewUser() throws Exception {
        openCodeScreen();
        typeCode(codeFor(NEW_NUMBER));
        await(() -> shown() instanceof SetPasswordFragment);
    }

    /**
     * Builds the password screen with the is_old argument it reads.
     */
    private static SetPasswordFragment setPasswordFor(boolean isOld) {
        SetPasswordFragment fragment = new SetPasswordFragment();
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putBoolean("is_old", isOld);
        fragment.setArguments(arguments);
        return fragment;
    }
}
