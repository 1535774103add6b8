/*
 * Shows and edits one company record, picked by the internalid extra, from a list kept as JSON in
 * SharedPreferences. Records sit in one flat list as triples of id, name and four-digit code. On
 * first run the code stores a seed list and a roster of id/name pairs built from it. In each code,
 * the first digit picks the country and flag, the second the company type, and the last two hold a
 * number whose six binary digits set the six checkboxes. Submit writes the checkboxes back into
 * those two digits, saves the list and opens datareader, while the arrows reopen this screen on
 * the roster's previous or next id, wrapping at the ends.
 */
package p.android.companydatatracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class descriptionjava extends AppCompatActivity {
    TextView companyname;
    TextView countryname;
    TextView typename;
    CheckBox checkBox;
    CheckBox checkBox2;
    CheckBox checkBox3;
    CheckBox checkBox4;
    CheckBox checkBox5;
    CheckBox checkBox6;
    Button submit;
    Button back;
    String companycode;
    ImageButton imageButton;
    ImageButton left;
    ImageButton right;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Three entries per record: id, name and code, with record n expected to start at position
     * (n-1)*3.
     */
    ArrayList<String> newdata;
    int internalid;
    int index;
    /**
     * Id/name pairs with ids at even positions; submit never rewrites it, so it stays as first
     * built.
     */
    ArrayList<String> companyroster = new ArrayList<String>();
    Gson gson = new Gson();
    Context context = this;
    /**
     * Seed records, stored only when storage has no array key; code 2200 reads as country 2 (US),
     * type 2 (Private Equity), checkbox value 00.
     */
    ArrayList<String> defaultdata = new ArrayList<>(Arrays.asList("1", "Acme Inc.", "2200", "2", "Boolean Search Company", "1200", "3", "China Splendid Towers", "4300", "4", "Devondale Farms", "3100", "5", "Electric Power Inc.", "1100", "6", "Farnsworth Bank Inc.", "3200", "7", "Giant Buffalo", "2300", "8", "Happy Valley Racetrack", "4100", "9", "Imagine Software", "2200", "10", "Jelly Bean Factory", "2100"));
    /**
     * Indexed by the code's first digit minus one, so digits 1 to 4 are valid.
     */
    String[] countrylist = {"Canada", "US", "UK", "China"};
    /**
     * Indexed by the code's second digit minus one, so digits 1 to 3 are valid.
     */
    String[] companytypelist = {"Real Estate", "Private Equity", "Credit"};
    /**
     * Ids in roster order; the arrow buttons step through this list, not through newdata.
     */
    ArrayList<String> idsequential = new ArrayList<String>();

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.description);

        companyname = findViewById(R.id.companyname);
        countryname = findViewById(R.id.countryname);
        typename = findViewById(R.id.typename);
        checkBox = findViewById(R.id.checkBox);
        checkBox2 = findViewById(R.id.checkBox2);
        checkBox3 = findViewById(R.id.checkBox3);
        checkBox4 = findViewById(R.id.checkBox4);
        checkBox5 = findViewById(R.id.checkBox5);
        checkBox6 = findViewById(R.id.checkBox6);
        submit = findViewById(R.id.SubmitButton);
        back = findViewById(R.id.BackButton);
        imageButton = findViewById(R.id.imageButton);
        left = findViewById(R.id.imageButton2);
        right = findViewById(R.id.imageButton3);

        Bundle bundle = getIntent().getExtras();
        sharedPreferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
        editor = getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
        // The default comes back only when the key is absent, so a match means first run and the
        // seed list is saved before it is read back below.
        if (sharedPreferences.getString("array", "goldfish").equals("goldfish")) {
            editor.putString("array", gson.toJson(new arraylistshell(defaultdata)));
            editor.apply();
        }
        newdata = gson.fromJson(sharedPreferences.getString("array", "goldfish"), arraylistshell.class).arrayList;
        if (sharedPreferences.getString("companyroster", "marigold").equals("marigold")) {
            ArrayList<String> temprosterlist = new ArrayList<String>();
            // keep id and name, skip the encoded attribute field of each record
            for (int i = 0; i < newdata.size(); i++) {
                // Java's remainder keeps the sign, so i = 0 and 1 give -2 and -1 and are kept,
                // while 2, 5, 8 and so on give 0 and are dropped.
                if (((i - 2) % 3) != 0) {
                    temprosterlist.add(newdata.get(i));
                }
            }
            editor.putString("companyroster", gson.toJson(new arraylistshell(temprosterlist)));
            editor.apply();
        }
        companyroster = gson.fromJson(sharedPreferences.getString("companyroster", "marigold"), arraylistshell.class).arrayList;

        Log.e("XXX", ArrayListToString(companyroster));
        // A step of two takes the id from each id/name pair.
        for (int i = 0; i < companyroster.size(); i += 2) {
            idsequential.add(companyroster.get(i));
        }
        Log.e("X", ArrayListToString(idsequential));
        Log.e("X2", ArrayListToString(companyroster));
        internalid = bundle.getInt("internalid");
        // Relies on ids running 1, 2, 3 in storage order: internalid 3 gives index 6, so the name
        // is at 7 and the code at 8 (China Splendid Towers, 4300).
        index = (internalid - 1) * 3;

        companyname.setText(newdata.get(index + 1));
        companycode = newdata.get(index + 2);
        // The lookahead splits at every position but the start, giving one string per character:
        // 4300 becomes 4, 3, 0, 0.
        String[] codedigits = companycode.split("(?!^)");
        countryname.setText(countrylist[Integer.parseInt(codedigits[0]) - 1]);
        if (Integer.parseInt(codedigits[0]) == 1) {
            imageButton.setImageResource(R.drawable.canadaflag);
        } else if (Integer.parseInt(codedigits[0]) == 2) {
            imageButton.setImageResource(R.drawable.usflag);
        } else if (Integer.parseInt(codedigits[0]) == 3) {
            imageButton.setImageResource(R.drawable.unitedkingdomflag);
        } else if (Integer.parseInt(codedigits[0]) == 4) {
            imageButton.setImageResource(R.drawable.chinaflag);
        }
        typename.setText(companytypelist[Integer.parseInt(codedigits[1]) - 1]);
        // The last two digits form a decimal number, such as 33, which DecimalToBinary turns into
        // the int 100001 whose digits are the box states.
        String boxnumber = codedigits[2] + codedigits[3];
        String boxbits = Integer.toString(DecimalToBinary(Integer.parseInt(boxnumber)));
        ArrayList<String> bits = new ArrayList<>(Arrays.asList(boxbits.split("(?!^)")));
        // Pads with zeros in front to six digits so the first digit matches the first box: 5
        // becomes 101, then 000101. Values above 63 give seven digits and only the first six are
        // read.
        for (int length = bits.size(); length < 6; length++) {
            bits.add(0, "0");
        }

        if (Integer.parseInt(bits.get(0)) == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);

        }
        if (Integer.parseInt(bits.get(1)) == 1) {
            checkBox2.setChecked(true);
        } else {
            checkBox2.setChecked(false);

        }
        if (Integer.parseInt(bits.get(2)) == 1) {
            checkBox3.setChecked(true);
        } else {
            checkBox3.setChecked(false);

        }
        if (Integer.parseInt(bits.get(3)) == 1) {
            checkBox4.setChecked(true);
        } else {
            checkBox4.setChecked(false);

        }
        if (Integer.parseInt(bits.get(4)) == 1) {
            checkBox5.setChecked(true);
        } else {
            checkBox5.setChecked(false);

        }
        if (Integer.parseInt(bits.get(5)) == 1) {
            checkBox6.setChecked(true);
        } else {
            checkBox6.setChecked(false);

        }

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(descriptionjava.this, datareader.class);
                startActivity(intent);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int boxnumber = 0;
                int boxbits = 0;
                // Each checked box adds a decimal power of ten, building a number that reads as
                // binary: boxes 1 and 6 give 100001.
                if (checkBox.isChecked()) {
                    boxbits += 100000;
                }
                if (checkBox2.isChecked()) {
                    boxbits += 10000;
                }
                if (checkBox3.isChecked()) {
                    boxbits += 1000;
                }
                if (checkBox4.isChecked()) {
                    boxbits += 100;
                }
                if (checkBox5.isChecked()) {
                    boxbits += 10;
                }
                if (checkBox6.isChecked()) {
                    boxbits += 1;
                }

                // 100001 read in base 2 is 33; six boxes cap the value at 63, so it always fits in
                // two digits.
                boxnumber = BinaryToDecimal(boxbits);

                String newcode = "";
                int tens = 0;
                int ones = 0;

                tens = boxnumber / 10;
                ones = boxnumber % 10;

                String[] olddigits = companycode.split("(?!^)");
                // Keeps the country and type digits and replaces the last two: 2200 with value 33
                // becomes 2233, and a value under 10 gets a leading 0 from tens.
                newcode = olddigits[0] + olddigits[1] + tens + ones;


                // Only the stored array changes; ids and names are not edited here, so
                // companyroster needs no update.
                newdata.set(index + 2, newcode);
                editor.putString("array", gson.toJson(new arraylistshell(newdata)));
                editor.apply();
                Intent intent = new Intent(descriptionjava.this, datareader.class);
                startActivity(intent);
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Finds internalid in roster order and takes the id before it, wrapping from the
                // first to the last.
                String previousid = "";
                String id = Integer.toString(internalid);
                for (int i = 0; i < idsequential.size(); i++) {
                    if (idsequential.get(i).equals(id)) {
                        if (i == 0) {
                            previousid = idsequential.get(idsequential.size() - 1);
                        } else {
                            previousid = idsequential.get(i - 1);
                        }
                        break;
                    }
                }
                Intent intent = new Intent(descriptionjava.this, descriptionjava.class);
                // internalid must appear in idsequential. Otherwise previousid stays "" and
                // parseInt throws NumberFormatException.
                intent.putExtra("internalid", Integer.parseInt(previousid));
                startActivity(intent);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String nextid = "";

                String id = Integer.toString(internalid);
                Log.e("X", ArrayListToString(idsequential));
                // Takes the id after internalid, wrapping from the last to the first.
                for (int i = 0; i < idsequential.size(); i++) {

                    if (idsequential.get(i).equals(id)) {
                        if (i == idsequential.size() - 1) {
                            nextid = idsequential.get(0);
                        } else {
                            nextid = idsequential.get(i + 1);
                        }
                        break;
                    }
                }
                Intent intent = new Intent(descriptionjava.this, descriptionjava.class);
                intent.putExtra("internalid", Integer.parseInt(nextid));
                startActivity(intent);
            }
        });


    }

    /**
     * Puts a tab after each entry, the last one included; an empty list gives an empty string.
     */
    public String ArrayListToString(ArrayList<String> array) {
        StringBuilder sb = new StringBuilder();
        for (String str : array) {
            sb.append(str);
            sb.append("\t");
        }
        return sb.toString();
    }

    /**
     * Reads the decimal digits of the argument as a binary numeral: 100001 gives 33; any digit
     * other than 0 or 1 makes parseInt throw NumberFormatException.
     */
    public int BinaryToDecimal(int binary) {
        return Integer.parseInt(Integer.toString(binary), 2);
    }

    /**
     * The reverse of BinaryToDecimal: 33 becomes the int 100001; inputs above 1023 have binary
     * forms too long for an int, and parseInt throws.
     */
    public int DecimalToBinary(int decimal) {
        return Integer.parseInt(Integer.toBinaryString(decimal));
    }

    /**
     * Lets Gson store each list as an object with an arrayList field; the array and companyroster
     * keys are both written and read through it.
     */
    public class arraylistshell {
        public ArrayList<String> arrayList;

        public arraylistshell(ArrayList<String> arrayList) {
            this.arrayList = arrayList;
        }
    }
}
