/*
 * Drives the app under Robolectric as a user would: each scenario starts from the launcher intent
 * and clicks through to the company list. Every later screen is built only from the Intent the
 * previous activity actually started, so navigation is checked along with content. The helpers
 * chain as list, filter, open, with follow asserting each time that the next started activity has
 * the expected class. Results are read from views and from the JSON string the app keeps under
 * "array" in the "storage" preferences.
 */
package p.android.companydatatracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app as a user runs it: from the launcher, each screen started by the Intent sent before. */
@RunWith(RobolectricTestRunner.class)
public class CompanyDataTrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Checks that the Intent names the expected class before building it, then runs setup (create,
     * start, resume) and drains the main looper so posted work has run before the caller reads any
     * view.
     */
    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Takes the next Intent that from recorded as started, in order; if from started nothing, the
     * null Intent makes start throw a NullPointerException.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(shadowOf(from).getNextStartedActivity(), type);
    }

    /**
     * Each call builds a fresh front page and list, so anything the new list shows from earlier
     * steps must have come through what the app stored.
     */
    private datareader list() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        frontpage front = start(launch, frontpage.class);
        front.findViewById(R.id.Transporter).performClick();
        return follow(front, datareader.class);
    }

    /**
     * Child order in Linear is the listed order; every child is cast to Button, so any other view
     * there would throw ClassCastException.
     */
    private static List<String> shown(datareader list) {
        ViewGroup linear = list.findViewById(R.id.Linear);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < linear.getChildCount(); i++) {
            names.add(((Button) linear.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * Entries are looked up by text in the activity's own spinnerArray and spinnerArray2; the
     * looper is drained so selection callbacks run before Submit is clicked.
     */
    private static datareader filter(datareader list, String country, String investment) {
        Spinner countries = list.findViewById(R.id.spinner);
        Spinner investments = list.findViewById(R.id.spinner2);
        countries.setSelection(list.spinnerArray.indexOf(country));
        investments.setSelection(list.spinnerArray2.indexOf(investment));
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.Submit).performClick();
        return list;
    }

    private static descriptionjava open(datareader list, String name) {
        // This index matches the child index in Linear because shown walks the same children in
        // the same order.
        int position = shown(list).indexOf(name);
        assertTrue(name + " is not listed", position >= 0);
        ((ViewGroup) list.findViewById(R.id.Linear)).getChildAt(position).performClick();
        return follow(list, descriptionjava.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the 1-based numbers of ticked boxes as digits in box order, e.g. boxes 1 and 6 give
     * "16", none gives "".
     */
    private static String ticked(descriptionjava company) {
        int[] boxes = {R.id.checkBox, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox6};
        StringBuilder ticked = new StringBuilder();
        for (int i = 0; i < boxes.length; i++) {
            if (((CheckBox) company.findViewById(boxes[i])).isChecked()) {
                ticked.append(i + 1);
            }
        }
        return ticked.toString();
    }

    /** Ticks the boxes on the named US, Private Equity company, saves them and opens it again. */
    private descriptionjava saveAndReopen(String name, int... boxes) {
        // Submit is expected to start the list again; the name is reopened from that new list
        // without filtering, which relies on the US and Private Equity choice being kept.
        descriptionjava company = open(filter(list(), "US", "Private Equity"), name);
        for (int box : boxes) {
            ((CheckBox) company.findViewById(box)).setChecked(true);
        }
        company.findViewById(R.id.SubmitButton).performClick();
        return open(follow(company, datareader.class), name);
    }

    private String stored() {
        return context.getSharedPreferences("storage", Context.MODE_PRIVATE).getString("array", null);
    }

    @Test
    public void frontPageOpensTheListThatStoresTheDefaultsAndShowsCanadaRealEstate() {
        // Only the first and last stored default records are checked; the spinners start on Canada
        // and Real Estate, which leaves one company.
        datareader list = list();
        String stored = stored();
        assertTrue(stored, stored.startsWith("{\"arrayList\":[\"1\",\"Acme Inc.\",\"2200\",\"2\","));
        assertTrue(stored, stored.endsWith("\"10\",\"Jelly Bean Factory\",\"2100\"]}"));
        assertEquals("Canada", ((Spinner) list.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("Real Estate", ((Spinner) list.findViewById(R.id.spinner2)).getSelectedItem());
        assertEquals(Arrays.asList("Electric Power Inc."), shown(list));
    }

    @Test
    public void eachFilterBranchRebuildsTheListAndTheChoiceIsKept() {
        // Each row is a country, an investment type, then the expected names in list order; as the
        // last row shows, N/A on both sides lists all ten companies.
        String[][] cases = {
                {"US", "Private Equity", "Acme Inc.", "Imagine Software"},
                {"US", "N/A", "Acme Inc.", "Giant Buffalo", "Imagine Software", "Jelly Bean Factory"},
                {"N/A", "Credit", "China Splendid Towers", "Giant Buffalo"},
                {"N/A", "N/A", "Acme Inc.", "Boolean Search Company", "China Splendid Towers", "Devondale Farms",
                        "Electric Power Inc.", "Farnsworth Bank Inc.", "Giant Buffalo", "Happy Valley Racetrack",
                        "Imagine Software", "Jelly Bean Factory"}};
        datareader list = list();
        for (String[] c : cases) {
            List<String> expected = Arrays.asList(c).subList(2, c.length);
            assertEquals(expected, shown(filter(list, c[0], c[1])));
            // A brand-new list opened from the launcher must show the same selections and names,
            // so the choice has outlived the activity that made it.
            datareader later = list();
            assertEquals(c[0], ((Spinner) later.findViewById(R.id.spinner)).getSelectedItem());
            assertEquals(c[1], ((Spinner) later.findViewById(R.id.spinner2)).getSelectedItem());
            assertEquals(expected, shown(later));
        }
    }

    @Test
    public void aCompanyOpensWithItsRecord() {
        descriptionjava acme = open(filter(list(), "US", "Private Equity"), "Acme Inc.");
        assertEquals("Acme Inc.", text(acme, R.id.companyname));
        assertEquals("US", text(acme, R.id.countryname));
        assertEquals("Private Equity", text(acme, R.id.typename));
        ImageButton flag = acme.findViewById(R.id.imageButton);
        // Compares the resource id the flag drawable was created from, as recorded by
        // Robolectric's shadow.
        assertEquals(R.drawable.usflag, shadowOf(flag.getDrawable()).getCreatedFromResId());
        assertEquals("", ticked(acme));

        descriptionjava china = open(filter(list(), "N/A", "Credit"), "China Splendid Towers");
        assertEquals("China", text(china, R.id.countryname));
        assertEquals("Credit", text(china, R.id.typename));
    }

    @Test
    public void tickedBoxesAreSavedInTheCodeAndShownAgain() {
        assertEquals("16", ticked(saveAndReopen("Acme Inc.", R.id.checkBox, R.id.checkBox6)));
        // The ticks must also reach storage: Acme's record, 2200 by default, is expected to read
        // 2233.
        assertTrue(stored(), stored().startsWith("{\"arrayList\":[\"1\",\"Acme Inc.\",\"2233\","));
    }

    @Test
    public void aSingleLowBoxIsPaddedToItsPlace() {
        assertEquals("4", ticked(saveAndReopen("Imagine Software", R.id.checkBox4)));
        assertTrue(stored(), stored().contains("\"9\",\"Imagine Software\",\"2204\""));
    }

    @Test
    public void backOpensTheList() {
        descriptionjava acme = open(filter(list(), "US", "Private Equity"), "Acme Inc.");
        // Back is expected to return to the list still filtered to US and Private Equity.
        acme.findViewById(R.id.BackButton).performClick();
        assertEquals(Arrays.asList("Acme Inc.", "Imagine Software"), shown(follow(acme, datareader.class)));
    }

    @Test
    public void leftAndRightStepThroughTheListShownAndWrap() {
        descriptionjava acme = open(filter(list(), "N/A", "N/A"), "Acme Inc.");
        // From Acme, first of all ten, imageButton2 wraps back to Jelly Bean Factory; the later
        // click on acme is read by the next follow, since each follow consumes one recorded
        // Intent.
        acme.findViewById(R.id.imageButton2).performClick();
        descriptionjava jelly = follow(acme, descriptionjava.class);
        assertEquals("Jelly Bean Factory", text(jelly, R.id.companyname));
        acme.findViewById(R.id.imageButton3).performClick();
        assertEquals("Boolean Search Company", text(follow(acme, descriptionjava.class), R.id.companyname));
        // Forward from the last company wraps round to the first.
        jelly.findViewById(R.id.imageButton3).performClick();
        assertEquals("Acme Inc.", text(follow(jelly, descriptionjava.class), R.id.companyname));

        // Stepping follows the filtered list: Imagine Software is the last of the two US Private
        // Equity names, so forward wraps to Acme.
        descriptionjava imagine = open(filter(list(), "US", "Private Equity"), "Imagine Software");
        imagine.findViewById(R.id.imageButton3).performClick();
        assertEquals("Acme Inc.", text(follow(imagine, descriptionjava.class), R.id.companyname));
    }
}
