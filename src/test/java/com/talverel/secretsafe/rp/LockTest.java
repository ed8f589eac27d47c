/*
 * Drives the lock flows end to end by clicking real views under Robolectric, and most tests start
 * from the state install() leaves behind. The helpers chain through Ui: a step clicks a button,
 * and the next step opens the activity that the previous screen started. So steps must run in the
 * order the app starts its screens. Results are read three ways: from toasts, from the intents
 * started, and from the SharedPreferences files LockService.LOCK_ENROLL_STATUS and "block" that
 * the screens write.
 */
package com.talverel.secretsafe.rp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.talverel.secretsafe.rp.service.LockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the lock screens, the security question and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Robolectric gives each test a fresh application, so preferences written in one test are not
     * seen by the next; enrolRefusesAnEmptyOrMismatchedEntry relies on this when it reads -1.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new StartActivity through its whole lifecycle, so calling it after
     * install() gives a second instance that reads the stored lock.
     */
    StartActivity launch() {
        return (StartActivity) Ui.open(new Intent(app, StartActivity.class));
    }

    /** Types the PIN, or touches the pattern's dots in order, then OK. */
    static void enter(Activity screen, String code) {
        // The mode is chosen by the PIN field alone: a screen where edt_pin is not visible is
        // treated as a pattern screen.
        EditText pin = screen.findViewById(R.id.edt_pin);
        if (pin.getVisibility() == View.VISIBLE) {
            pin.setText(code);
        } else {
            ViewGroup dots = screen.findViewById(R.id.pattern_grid);
            // Each digit picks a grid child by its offset from '1', so "159" clicks children 0, 4
            // and 8. Codes may hold only digits 1 to 9, because '0' would ask for child -1.
            for (char dot : code.toCharArray())
                dots.getChildAt(dot - '1').performClick();
        }
        // OK is clicked on every call, so an enrol screen needs two calls (entry, then
        // confirmation) and a lock screen needs one.
        screen.findViewById(R.id.btn_ok).performClick();
    }

    static void answer(Activity security, int question, String answer) {
        ((Spinner) security.findViewById(R.id.spin_que)).setSelection(question);
        // Runs any work the selection queued on the main looper before the answer is typed and Set
        // is clicked.
        Ui.idle();
        ((EditText) security.findViewById(R.id.edt_answer)).setText(answer);
        security.findViewById(R.id.btn_set).performClick();
    }

    SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The first run: PIN 1234 twice, the second question answered "Rex"; the lock it ends on. */
    StartActivity install() {
        // With nothing enrolled, StartActivity hands straight on to the enrol screen and marks it
        // as the first run.
        Activity enrol = Ui.next(launch());
        assertEquals("true", enrol.getIntent().getStringExtra("IsFirst"));
        enter(enrol, "1234");
        enter(enrol, "1234");
        // On the first run a matched pair leads on to the security question; with IsFirst "false",
        // as in enrolRefusesAnEmptyOrMismatchedEntry, nothing further is started.
        Activity security = Ui.next(enrol);
        answer(security, 1, "Rex");
        // Setting the answer returns to StartActivity, which now asks for the PIN just stored.
        return (StartActivity) Ui.next(security);
    }

    /**
     * Returns the menu so callers can check its visibility: GONE while the app is locked, VISIBLE
     * once the code matches.
     */
    View opened(StartActivity start, String code) {
        enter(start, code);
        return start.findViewById(R.id.menu_layout);
    }

    @Test
    public void firstRunEnrolsAPinAndTheQuestionThenAsksForThePin() {
        StartActivity start = install();
        assertTrue(prefs(LockService.LOCK_ENROLL_STATUS).getBoolean("ENROLLED", false));
        // 101 is the stored type after a PIN enrol; aPatternIsEnrolledAndThenAskedFor reads 100
        // after a pattern enrol.
        assertEquals(101, prefs(LockService.LOCK_ENROLL_STATUS).getInt(LockService.LOCK_TYPE, 0));
        SharedPreferences block = prefs("block");
        assertEquals("yes", block.getString("questionset", null));
        // The spinner position is stored as text, so answer(security, 1, ...) gives "1".
        assertEquals("1", block.getString("spos", null));
        assertEquals("Rex", block.getString("sanswer", null));
        assertEquals(View.VISIBLE, start.findViewById(R.id.edt_pin).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.menu_layout).getVisibility());
    }

    @Test
    public void theMenuOpensOnlyOnTheRightPinAndOpensFoldersAndSettings() {
        install();
        StartActivity start = launch();
        // A fresh StartActivity rather than the one install returned. The wrong code 9999 keeps it
        // locked and shows a toast, and the same instance then still accepts 1234.
        assertEquals(View.GONE, opened(start, "9999").getVisibility());
        assertEquals("Wrong, try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, opened(start, "1234").getVisibility());

        start.findViewById(R.id.btn_folders).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent and not the earlier one.
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enrolRefusesAnEmptyOrMismatchedEntry() {
        Activity enrol = Ui.open(new Intent(app, EnrollPinActivity.class).putExtra("IsFirst", "false"));
        enter(enrol, "");
        assertEquals("Nothing was entered", ShadowToast.getTextOfLatestToast());
        enter(enrol, "1234");
        // 1234 followed by 4321 do not match, so the screen shows a toast and stays open.
        enter(enrol, "4321");
        assertEquals("The two entries do not match", ShadowToast.getTextOfLatestToast());
        assertFalse(enrol.isFinishing());
        // -1 means no lock type has been stored: the refused entries wrote nothing.
        assertEquals(-1, LockService.getLockType(app));
        enter(enrol, "4321");
        enter(enrol, "4321");
        // With IsFirst "false", a matched pair only finishes the screen; no security question
        // follows.
        assertTrue(enrol.isFinishing());
        assertNull(shadowOf(enrol).getNextStartedActivity());
        assertEquals("4321", prefs(LockService.LOCK_ENROLL_STATUS).getString(LockService.LOCK_CODE, null));
    }

    @Test
    public void aPatternIsEnrolledAndThenAskedFor() {
        Activity enrol = Ui.open(new Intent(app, EnrollPatternActivity.class).putExtra("IsFirst", "false"));
        // Touches dots 1, 2, 3 and then 5. The same dots in reverse, 5321, are refused below, so
        // the order of the dots counts.
        enter(enrol, "1235");
        enter(enrol, "1235");
        assertEquals(100, LockService.getLockType(app));
        StartActivity start = launch();
        // StartActivity shows the grid instead of the PIN field because the stored type is 100.
        assertEquals(View.VISIBLE, start.findViewById(R.id.pattern_grid).getVisibility());
        assertEquals(View.GONE, opened(start, "5321").getVisibility());
        assertEquals(View.VISIBLE, opened(start, "1235").getVisibility());
    }

    @Test
    public void forgotTheLockAsksTheQuestionAndReopensTheEnrolScreen() {
        StartActivity start = install();
        start.findViewById(R.id.btn_forgot).performClick();
        Activity security = Ui.next(start);
        // These extras tell the security screen to check the stored answer, coming from the lock
        // screen, rather than set a new one.
        assertEquals("true", security.getIntent().getStringExtra("securitycheck"));
        assertEquals("pinlock", security.getIntent().getStringExtra("From"));

        // Question 1 is the one set in install(); a wrong answer leaves the security screen open
        // and shows a toast.
        answer(security, 1, "Max");
        assertEquals("Sorry! your answer is not match", ShadowToast.getTextOfLatestToast());
        answer(security, 1, "Rex");
        Activity enrol = Ui.next(security);
        assertTrue(enrol instanceof EnrollPinActivity);
        // A correct answer opens PIN enrolment as a repeat enrolment, not as a first run.
        assertEquals("false", enrol.getIntent().getStringExtra("IsFirst"));
    }

    /** The settings reached from the menu, with LockService bound as Android binds it. */
    SettingsActivity settings() {
        Intent bind = new Intent(app, LockService.class);
        // Registers the binder returned by a created LockService, so when SettingsActivity binds
        // LockService, Robolectric hands it that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, LockService.class),
                Robolectric.buildService(LockService.class).create().get().onBind(bind));
        StartActivity start = install();
        opened(start, "1234");
        start.findViewById(R.id.btn_settings).performClick();
        SettingsActivity settings = (SettingsActivity) Ui.next(start);
        // Runs the main looper so the service connection, which is delivered through it, reaches
        // SettingsActivity before the test clicks anything.
        Ui.idle();
        return settings;
    }

    static int checked(Dialog dialog, int icon) {
        // Gives the drawable resource the icon was set from: check_box_h marks the ticked type,
        // check_box the other.
        return shadowOf(((ImageView) dialog.findViewById(icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theLockTypeDialogChecksTheCurrentTypeAndEnrolsTheOther() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.lock_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // PIN is ticked because install() enrolled a PIN.
        assertEquals(R.drawable.check_box_h, checked(dialog, R.id.ic_selection_pin));
        assertEquals(R.drawable.check_box, checked(dialog, R.id.ic_selection_pattern));

        dialog.findViewById(R.id.pattern_layout).performClick();
        Activity enrol = Ui.next(settings);
        assertTrue(enrol instanceof EnrollPatternActivity);
        enter(enrol, "159");
        enter(enrol, "159");
        // The dialog is built again on this click and now ticks the pattern, the type just
        // enrolled, so it reads the type afresh each time.
        settings.findViewById(R.id.lock_type).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.check_box_h, checked(dialog, R.id.ic_selection_pattern));
        assertEquals(R.drawable.check_box, checked(dialog, R.id.ic_selection_pin));
    }

    @Test
    public void theLockTypeDialogReadsTheTypeBeforeTheServiceConnects() {
        Activity enrol = Ui.open(new Intent(app, EnrollPatternActivity.class).putExtra("IsFirst", "false"));
        enter(enrol, "1235");
        enter(enrol, "1235");
        // No binder is registered and the looper is not run, so the dialog must find the stored
        // type, 100, without the service.
        Ui.open(new Intent(app, SettingsActivity.class)).findViewById(R.id.lock_type).performClick();
        assertEquals(R.drawable.check_box_h, checked(ShadowDialog.getLatestDialog(), R.id.ic_selection_pattern));
    }

    @Test
    public void theSecurityQuestionIsReplacedFromSettings() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.security_question).performClick();
        Activity security = Ui.next(settings);
        // From settings, question 2 with answer Blue replaces the stored pair, and the screen
        // finishes once it has saved.
        answer(security, 2, "Blue");
        assertEquals("your security question updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(security.isFinishing());
        assertEquals("Blue", prefs("block").getString("sanswer", null));
        assertEquals("2", prefs("block").getString("spos", null));
    }
}
