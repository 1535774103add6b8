/*
 * Lets the user filter a stored company list by country and investment type with two spinners, and
 * shows each match as a button that opens descriptionjava with that company's id. On creation it
 * seeds SharedPreferences with a default list if none is stored, reads it into newdata as flat
 * triples of id, name and numeric code, restores the last spinner positions and builds the first
 * set of buttons. The Submit button repeats the same filtering. A two-digit key, tens digit for
 * country and units digit for type, is matched against the thousands and hundreds digits of each
 * code. Each pass stores the filtered id-name pairs under "companyroster", and the spinner
 * positions are kept under "country" and "investment".
 */
package p.android.companydatatracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class datareader extends AppCompatActivity{
    /**
     * Wraps a list so Gson writes it as a JSON object with a single "arrayList" field; both the
     * "array" and "companyroster" entries use this shape, so reading them back needs this same
     * class.
     */
    public class arraylistshell{

        public ArrayList <String> arrayList;

        public arraylistshell(ArrayList<String> arraylist){
            arrayList=arraylist;
        }
    }
    Gson gson=new Gson();
    /**
     * Appends a tab after every entry, so the result ends in a tab; an empty list gives an empty
     * string.
     */
    public String ArrayListToString(ArrayList<String>list){
        StringBuilder builder = new StringBuilder();
        for(String details : list) {
            builder.append(details).append("\t");
        }
        return builder.toString();
    }
    /**
     * Looks up the label at the spinner's selected position and returns its string form.
     */
    public String getSelectedItem(Spinner spinner){
        return spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString();
    }
    Spinner country;
    Spinner investment;
    int countryposition;
    int investmentposition;
    /**
     * Filter key built from the spinners: the tens digit is the country's 1-based index in
     * countrylist, the units digit is the type's 1-based index in companytypelist, and a 0 digit
     * means that field is not filtered.
     */
    int thechosennumber;
    Button SubmitButton;
    LinearLayout linearLayout;
    ArrayList<Button> buttons;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context = this;

    List<String> spinnerArray =  new ArrayList<String>();
    List<String> spinnerArray2 =  new ArrayList<String>();
    /**
     * Filtered result stored as flat pairs: each even index holds a company id and the next odd
     * index holds its name.
     */
    ArrayList<String> companyroster = new ArrayList<String>();

    /**
     * Flat triples of id, name and code; the code's thousands digit is the country and its
     * hundreds digit is the type, so 4300 means China (4) and Credit (3).
     */
    ArrayList<String> defaultdata = new ArrayList<String>(Arrays.asList("1","Acme Inc.","2200","2","Boolean Search Company","1200","3","China Splendid Towers","4300","4","Devondale Farms","3100","5","Electric Power Inc.","1100","6","Farnsworth Bank Inc.","3200","7","Giant Buffalo","2300","8","Happy Valley Racetrack","4100","9","Imagine Software","2200","10","Jelly Bean Factory","2100"));
    /**
     * Order must match spinnerArray after its leading "N/A": spinner position p is index p-1 here
     * and key digit p.
     */
    String[] countrylist = {"Canada", "US", "UK", "China"};
    /**
     * Same order rule as countrylist, but against spinnerArray2.
     */
    String[] companytypelist = {"Real Estate", "Private Equity", "Credit"};
    /**
     * Company data in use, read back from the "array" preference on every create.
     */
    ArrayList<String> newdata = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filelist);


        buttons = new ArrayList<>();
        country = findViewById(R.id.spinner);
        investment = findViewById(R.id.spinner2);
        SubmitButton = findViewById(R.id.Submit);
        linearLayout = findViewById(R.id.Linear);
        // The editor at the next line writes to the same "storage" file.
        sharedPreferences = context.getSharedPreferences("storage",Context.MODE_PRIVATE);
        editor = getSharedPreferences("storage",Context.MODE_PRIVATE).edit();
        // The leading "N/A" entry means no filter on that field; the filtering below checks for it
        // by its text.
        spinnerArray.add("N/A");
        spinnerArray.add("Canada");
        spinnerArray.add("US");
        spinnerArray.add("UK");
        spinnerArray.add("China");
        spinnerArray2.add("N/A");
        spinnerArray2.add("Real Estate");
        spinnerArray2.add("Private Equity");
        spinnerArray2.add("Credit");

        // "goldfish" is only the fallback returned when "array" is absent, so defaultdata is
        // written on first run only; commit writes synchronously, so the read on the next line
        // sees the new value.
        if(sharedPreferences.getString("array","goldfish").equals("goldfish")) {
            editor.putString("array", gson.toJson(new arraylistshell(defaultdata)));
            editor.commit();
        }
        newdata = gson.fromJson(sharedPreferences.getString("array","goldfish"),arraylistshell.class).arrayList;
        if(buttons.size() != 0){
            for(int u=0; u<buttons.size(); u++){
                linearLayout.removeView(buttons.get(u));
            }
        }
        companyroster.clear();
        thechosennumber = 0;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, spinnerArray);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        country.setAdapter(adapter);
        // Each selection change is saved at once, so the choice is still there the next time the
        // activity is created.
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryposition = position;
                editor.putInt("country", countryposition);
                editor.commit();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.white_spinner, spinnerArray2);
        adapter2.setDropDownViewResource(R.layout.white_spinner);
        investment.setAdapter(adapter2);
        investment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                investmentposition = position;
                editor.putInt("investment", investmentposition);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Restores the saved positions, defaulting to 1 (Canada, Real Estate) when none are
        // stored; getSelectedItem below reads these new positions at once.
        country.setSelection(sharedPreferences.getInt("country",1));
        investment.setSelection(sharedPreferences.getInt("investment",1));
        editor.putInt("country", countryposition);
        editor.putInt("investment", investmentposition);
        editor.commit();
            if(buttons.size() != 0){
                for(int u=0; u<buttons.size(); u++){
                    linearLayout.removeView(buttons.get(u));
                }
            }
            companyroster.clear();
            thechosennumber = 0;

            // Four cases: both fields chosen, country only, type only, or neither, each with its
            // own digit test.
            if (!country.getSelectedItem().equals("N/A")) {
                if (!investment.getSelectedItem().equals("N/A")) {
                    for (int counter = 0; counter < countrylist.length; counter++) {
                        if (country.getSelectedItem().equals(countrylist[counter])) {
                            // For example, "UK" is index 2 and adds 30 to the key.
                            thechosennumber = thechosennumber + (counter + 1) * 10;
                            break;
                        }
                    }
                    for (int typeindex = 0; typeindex < companytypelist.length; typeindex++) {
                        if (investment.getSelectedItem().equals(companytypelist[typeindex])) {
                            thechosennumber = thechosennumber + (typeindex + 1);
                            break;
                        }
                    }
                    // Starts at 2 and steps by 3 to visit each triple's code, with id-2 and id-1
                    // giving its id and name. Both digits must match: 2200/100 = 22 equals US (20)
                    // plus Private Equity (2). parseInt throws if a code is not numeric.
                    for (int id = 2; id < newdata.size(); id = id + 3) {
                        if (Integer.parseInt(newdata.get(id)) / 100 == thechosennumber) {
                            companyroster.add(newdata.get(id - 2));
                            companyroster.add(newdata.get(id - 1));
                        }
                    }
                } else {
                    for (int counter = 0; counter < countrylist.length; counter++) {
                        if (country.getSelectedItem().equals(countrylist[counter])) {
                            thechosennumber = thechosennumber + (counter + 1) * 10;
                            break;
                        }
                    }
                    for (int id = 2; id < newdata.size(); id = id + 3) {
                        // Subtracting the remainder keeps only the thousands digit: 3200 - 200 =
                        // 3000, and 3000/100 = 30, which matches UK.
                        if ((Integer.parseInt(newdata.get(id))- Integer.parseInt(newdata.get(id))% 1000) / 100 == thechosennumber) {
                            companyroster.add(newdata.get(id - 2));
                            companyroster.add(newdata.get(id - 1));
                        }
                    }
                }
            } else { if(!investment.getSelectedItem().equals("N/A")) {
                for (int typeindex = 0; typeindex < companytypelist.length; typeindex++) {
                    if (investment.getSelectedItem().equals(companytypelist[typeindex])) {
                        thechosennumber = thechosennumber + (typeindex + 1);
                        break;
                    }
                }
                for (int id = 2; id < newdata.size(); id = id + 3) {
                    // The remainder keeps only the hundreds digit: 4300 % 1000 = 300, and 300/100
                    // = 3, which matches Credit.
                    if ((Integer.parseInt(newdata.get(id))%1000) / 100 == thechosennumber) {
                        companyroster.add(newdata.get(id - 2));
                        companyroster.add(newdata.get(id - 1));

                    }
                }
            } else { for (int listing = 2; listing<newdata.size(); listing = listing+3){
                // With both spinners on N/A, every company is listed in stored order.
                companyroster.add(newdata.get(listing-2));
                companyroster.add(newdata.get(listing-1));
            }}}
            // Drops references to the old buttons; the buttons created below are tracked, so a
            // later Submit can remove them from the layout.
            buttons.clear();
            // Saves the filtered pairs under "companyroster" in the same wrapper shape as "array".
            editor.putString("companyroster",gson.toJson(new arraylistshell(companyroster)));
            editor.commit();

            // Creates one button per pair, labelled with the company name. Its view id is set to
            // the pair's even index in companyroster, not to the company id.
            for (int rosterindex = 0; rosterindex<companyroster.size(); rosterindex = rosterindex+2){
                final Button button = new Button(context);
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                button.setText(companyroster.get(rosterindex + 1));
                button.setId(rosterindex);
                buttons.add(button);
                button.setBackgroundColor(Color.WHITE);
                // Copies the loop index into a final variable so each listener reads its own pair;
                // companyroster is read when the button is clicked, not when it is created.
                final int clickedindex = rosterindex;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(datareader.this, descriptionjava.class);
                        // Sends the company id as an int under "internalid"; parseInt needs the
                        // stored id to be numeric.
                        intent.putExtra("internalid", Integer.parseInt(companyroster.get(clickedindex)));
                        // Saves the spinner positions again before leaving, so they are restored
                        // when this screen is created again.
                        editor.putInt("country", countryposition);
                        editor.putInt("investment", investmentposition);
                        editor.commit();
                        startActivity(intent);
                    }
                });
                linearLayout.addView(button);

            }



        // Repeats the onCreate filtering with the current spinner selections, after clearing the
        // buttons from the previous pass.
        SubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("country", countryposition);
                editor.putInt("investment", investmentposition);
                editor.commit();
                // Removes each tracked button from the layout before the list is rebuilt, so
                // results from earlier passes do not pile up.
                if(buttons.size() != 0){
                    for(int u=0; u<buttons.size(); u++){
                        linearLayout.removeView(buttons.get(u));
                    }
                }
                companyroster.clear();
                thechosennumber = 0;
                if (!country.getSelectedItem().equals("N/A")) {
                    if (!investment.getSelectedItem().equals("N/A")) {
                        // Same country digit as at creation: the 1-based index in countrylist,
                        // times ten.
                        for (int counter = 0; counter < countrylist.length; counter++) {
                            if (country.getSelectedItem().equals(countrylist[counter])) {
                                thechosennumber = thechosennumber + (counter + 1) * 10;
                                break;
                            }
                        }
                        for (int typeindex = 0; typeindex < companytypelist.length; typeindex++) {
                            if (investment.getSelectedItem().equals(companytypelist[typeindex])) {
                                thechosennumber = thechosennumber + (typeindex + 1);
                                break;
                            }
                        }
                        // Requires both digits to match the key, as at creation: a code of 1200
                        // gives 12, which is Canada with Private Equity.
                        for (int id = 2; id < newdata.size(); id = id + 3) {
                            if (Integer.parseInt(newdata.get(id)) / 100 == thechosennumber) {
                                companyroster.add(newdata.get(id - 2));
                                companyroster.add(newdata.get(id - 1));
                            }
                        }
                    } else {
                        for (int counter = 0; counter < countrylist.length; counter++) {
                            if (country.getSelectedItem().equals(countrylist[counter])) {
                                thechosennumber = thechosennumber + (counter + 1) * 10;
                                break;
                            }
                        }
                        for (int id = 2; id < newdata.size(); id = id + 3) {
                            // Keeps only the thousands digit, so every type in the chosen country
                            // matches.
                            if ((Integer.parseInt(newdata.get(id))- Integer.parseInt(newdata.get(id))% 1000) / 100 == thechosennumber) {
                                companyroster.add(newdata.get(id - 2));
                                companyroster.add(newdata.get(id - 1));

                            }
                        }
                    }
                } else { if(!investment.getSelectedItem().equals("N/A")) {
                    for (int typeindex = 0; typeindex < companytypelist.length; typeindex++) {
                        if (investment.getSelectedItem().equals(companytypelist[typeindex])) {
                            thechosennumber = thechosennumber + (typeindex + 1);
                            break;
                        }
                    }
                    for (int id = 2; id < newdata.size(); id = id + 3) {
                        // Keeps only the hundreds digit, so every country with the chosen type
                        // matches.
                        if ((Integer.parseInt(newdata.get(id))%1000) / 100 == thechosennumber) {
                            companyroster.add(newdata.get(id - 2));
                            companyroster.add(newdata.get(id - 1));

                        }
                    }
                }else { for (int listing = 2; listing<newdata.size(); listing = listing+3){
                    // No filter: every id-name pair from newdata is added.
                    companyroster.add(newdata.get(listing-2));
                    companyroster.add(newdata.get(listing-1));
                }}}
                // Starts tracking afresh; the old views were already removed above.
                buttons.clear();
                editor.putString("companyroster",gson.toJson(new arraylistshell(companyroster)));
                // Overwrites the previous "companyroster" entry with this pass's result.
                editor.commit();
                for (int rosterindex = 0; rosterindex<companyroster.size(); rosterindex = rosterindex+2){


                    final Button button = new Button(context);
                    button.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

                    button.setText(companyroster.get(rosterindex + 1));
                    button.setId(rosterindex);
                    buttons.add(button);
                    button.setBackgroundColor(Color.WHITE);
                    final int clickedindex = rosterindex;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(datareader.this, descriptionjava.class);
                            // Unlike the buttons made at creation, these do not save the spinner
                            // positions on click; Submit and the spinner listeners have already
                            // stored them.
                            intent.putExtra("internalid", Integer.parseInt(companyroster.get(clickedindex)));
                            startActivity(intent);
                        }
                    });
                    linearLayout.addView(button);

                }

            }
        });
    }


}
