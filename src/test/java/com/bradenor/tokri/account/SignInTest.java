/*
 * Drives the sign-in screens in Robolectric, with StandIn.start run before each test. Code sign-in
 * works through requestCode, which captures standard output and reads the code from the line
 * printed for the number; it then tries a wrong code before the right one. Password sign-in uses
 * the StandIn account. The mobile-number test builds OTPActivity from the intent the mobile screen
 * starts. The SMS test broadcasts a raw GSM PDU built by pdu and pack, so OTPActivity fills in the
 * code field.
 */
package com.bradenor.tokri.account;

import static com.bradenor.tokri.account.Screens.dialogMessage;
import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.LoginActivityTokri;
import com.bradenor.tokri.activity.OTPActivity;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.support.StandIn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in: a code from user_service/sendOtp or a password, checked by user_service/checkLogin. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Ten digits, a length the mobile screen accepts; its five-digit prefix is refused in the
     * mobile-screen test.
     */
    private static final String MOBILE = "9811122233";

    /**
     * StandIn.start runs before each test, so every sign-in request in this class has a service to
     * answer it.
     */
    @Before
    public void startServer() {
        StandIn.start();
    }

    /**
     * Casts without a check: id must name an EditText in the activity's current layout, or a
     * ClassCastException follows.
     */
    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    /** Asks for a code as the user does and reads it from the stand-in's log, as from the SMS. */
    private static String requestCode(OTPActivity activity) throws Exception {
        // System.out is swapped for a stream into log for the whole request, and the finally block
        // puts the old one back even if the wait fails, so later output is not lost into log.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            // Clicking the no-password option is the step that leads to the code being sent for
            // the number already typed; after it the test only watches the log.
            activity.findViewById(R.id.radioBtnDntHavePass).performClick();
            // Captures the digits after the number: a line "OTP for 9811122233: 4821" gives
            // "4821". The number is part of the pattern, so a line for another number never
            // matches.
            final Pattern sent = Pattern.compile("OTP for " + MOBILE + ": (\\d+)");
            waitFor(() -> sent.matcher(log.toString()).find());
            // A fresh matcher is needed because the one tested inside waitFor is not kept, and
            // group(1) may only be read after a successful find.
            Matcher code = sent.matcher(log.toString());
            code.find();
            return code.group(1);
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void signsInWithTheSentCodeAfterAWrongOneIsRefused() throws Exception {
        OTPActivity activity = Robolectric.buildActivity(OTPActivity.class).setup().get();
        field(activity, R.id.otp_txt_mobile_no).setText(MOBILE);
        String code = requestCode(activity);

        // The wrong code always differs from the sent one: it is "1000", unless the sent code is
        // itself "1000", in which case it is "1001".
        field(activity, R.id.otp_edt_password).setText(code.equals("1000") ? "1001" : "1000");
        activity.findViewById(R.id.otp_btn_start_shopping).performClick();
        waitFor(() -> "Invalid OTP or password".equals(dialogMessage()));
        // A refused code leaves the screen open and the loggedin preference false.
        assertTrue(!activity.isFinishing() && !PreferenceHelper.getBooleanPreferenceValue(activity, "loggedin"));

        field(activity, R.id.otp_edt_password).setText(code);
        activity.findViewById(R.id.otp_btn_start_shopping).performClick();
        // Success shows as the activity finishing with RESULT_OK, followed by the stored login
        // flag, the number and a non-empty token.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(PreferenceHelper.getBooleanPreferenceValue(activity, "loggedin"));
        assertEquals(MOBILE, PreferenceHelper.getStringPreferenceValue(activity, "mobile_number"));
        assertTrue(PreferenceHelper.getLoginDetails(activity).getToken().length() > 0);
    }

    @Test
    public void signsInWithThePassword() throws Exception {
        OTPActivity activity = Robolectric.buildActivity(OTPActivity.class).setup().get();
        field(activity, R.id.otp_txt_mobile_no).setText(StandIn.MOBILE);
        activity.findViewById(R.id.radioBtnHavePass).performClick();
        field(activity, R.id.otp_edt_password).setText(StandIn.PASSWORD);
        activity.findViewById(R.id.otp_btn_start_shopping).performClick();
        waitFor(activity::isFinishing);
        // The key "frist_name" is used as the app stores it; "Asha" is the first name of the
        // StandIn account.
        assertEquals("Asha", PreferenceHelper.getStringPreferenceValue(activity, "frist_name"));
    }

    @Test
    public void theMobileScreenRefusesAMalformedNumberAndHandsOnAGoodOne() {
        LoginActivityTokri login = Robolectric.buildActivity(LoginActivityTokri.class).setup().get();
        // With five digits, the screen sets an error on the field and starts no activity.
        field(login, R.id.mEdtMobileNumber).setText("98111");
        login.findViewById(R.id.mBtnSignIn).performClick();
        assertEquals("Enter Valid Mobile Number", String.valueOf(field(login, R.id.mEdtMobileNumber).getError()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Spaces around the ten digits are accepted and dropped: the OTP screen's field shows
        // exactly MOBILE.
        field(login, R.id.mEdtMobileNumber).setText(" " + MOBILE + " ");
        login.findViewById(R.id.mBtnSignIn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The started intent is built into a real OTPActivity, which shows the number passed on to
        // it.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, next).setup().get();
        assertEquals(MOBILE, field(otp, R.id.otp_txt_mobile_no).getText().toString());
    }

    @Test
    public void fillsTheCodeFromTheSmsOfTokri() {
        // READ_SMS is granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        OTPActivity activity = Robolectric.buildActivity(OTPActivity.class).setup().get();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("AD-ITOKRI", "Your Tokri OTP is 4821")})
                .putExtra("format", "3gpp");
        // The broadcast carries one PDU and the "3gpp" format, as the platform's SMS_RECEIVED
        // does. The main looper is then idled so the receiver runs before the check.
        activity.sendBroadcast(sms, Manifest.permission.BROADCAST_SMS);
        shadowOf(Looper.getMainLooper()).idle();
        // The four digits are taken out of the body "Your Tokri OTP is 4821" and put into the code
        // field.
        assertEquals("4821", field(activity, R.id.otp_edt_password).getText().toString());
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, in the 7-bit alphabet. */
    private static byte[] pdu(String sender, String body) {
        // Both strings are packed first, because the address length and the address bytes depend
        // on the packed sender.
        byte[] from = pack(sender), text = pack(body);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);                          // no SMSC
        pdu.write(0x04);                       // SMS-DELIVER
        // Address length in semi-octets of the packed sender, computed as ceil(len*7/4). The
        // nine-character sender gives (63+3)/4 = 16 nibbles, matching the 8 bytes that pack
        // returns.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);                       // alphanumeric address
        pdu.write(from, 0, from.length);
        pdu.write(0);                          // protocol
        pdu.write(0);                          // 7-bit alphabet
        pdu.write(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // User data length counts characters, not bytes. The 22-character body writes 22 here,
        // while pack writes (154+7)/8 = 20 bytes.
        pdu.write(body.length());
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    /**
     * Packs the low 7 bits of each character back to back, least significant bit first, as GSM
     * 7-bit packing does. Letters, digits and space have the same codes in that alphabet as in
     * ASCII.
     */
    private static byte[] pack(String s) {
        // Allocates ceil(len*7/8) bytes: two characters need 14 bits, so 2 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            int bit = i * 7, c = s.charAt(i) & 0x7F;
            // The cast keeps only the bits that fit in this byte; the remaining bits go into the
            // next byte.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // A character starting at bit offset 0 or 1 fits in its byte; from offset 2 on it
            // spills over. For "AD", 'A' (0x41) sits at offset 0 of byte 0. 'D' (0x44) starts at
            // offset 7, so byte 0 gets its lowest bit (0) and byte 1 gets 0x44>>1 = 0x22.
            if (bit % 8 > 1)
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return out;
    }
}
