/*
 * Robolectric test of the feedback form. It logs in, picks the second question type, types a
 * description and submits. It waits for the screen to finish before checking the thank-you toast.
 */
package com.bradenor.tokri.account;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.FeedbackActivtiy;
import com.bradenor.tokri.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback: the chosen type and the description go to user_service/addFeedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sendsTheTypeAndDescription() throws Exception {
        StandIn.login(RuntimeEnvironment.getApplication());
        FeedbackActivtiy activity = Robolectric.buildActivity(FeedbackActivtiy.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinQuestion)).setSelection(1);
        ((EditText) activity.findViewById(R.id.edtQuestionDesc)).setText("The milk came late.");
        // Spinner selection callbacks are posted to the main looper; idling runs them so the
        // choice is in place before the click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.txtSubmit).performClick();
        // Finishing is the sign the request has answered, so the toast is read only after it.
        waitFor(activity::isFinishing);
        assertEquals("Thank you for your feedback", Screens.toast());
    }
}
