package com.example.master.mycalculator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
    /**
     * Operation code for the next equals: 1 add, 2 subtract, 3 multiply, 4 divide. Defaults to 1,
     * so equals with no operator pressed adds. Static, so it is shared by every instance of this
     * activity.
     */
    static byte operator = 1;
    EditText et;//edittext Object , used for the display of the calculator
    double firstOperand = 0, secondOperand = 0, result = 0;
    String numberstring = "";
    // set by an operator, cleared by equals; the next operator runs it first
    boolean pending = false;


    // refreshes the random binary strings, driven by the background thread
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Update the UI
            TextView mtv = findViewById(R.id.textView);
            TextView mtv2 = findViewById(R.id.textView2);

            TextView mtv3 = findViewById(R.id.textView3);
            TextView mtv4 = findViewById(R.id.textView4);

            Editable str = new SpannableStringBuilder(getLongBinaryString());
            Editable str2 = new SpannableStringBuilder(getLongBinaryString());
            mtv.setText(str);
            // The second and fourth views show the same bits as the first and third, reversed.
            mtv2.setText(new StringBuilder(str).reverse().toString());
            mtv3.setText(str2);
            mtv4.setText(new StringBuilder(str2).reverse().toString());


        }
    };
    volatile boolean stopEffect = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        et = findViewById(R.id.editText);
        effect();


    }

    // ends the thread that effect() started
    @Override
    protected void onDestroy() {
        stopEffect = true;
        super.onDestroy();
    }

    /**
     * Only a lone "0" is cleared, so the first digit after cls replaces it instead of following
     * it. For example, "0" followed by pressing 5 becomes "5".
     */
    public void removeleadingzeros() {
        if ("0".equals(numberstring))
            numberstring = "";
    }

    //shows the curretly pressed number
    public void shownumber(String input) {
        //number pressed shows on a TOAST
        Context context = getApplicationContext();
        int duration = Toast.LENGTH_SHORT;
        Toast t = Toast.makeText(context, input, duration);
        t.show();
    }

    //This says if one has been clicked
    public void one(View v) {
        removeleadingzeros();
        numberstring = numberstring + "1";
        shownumber("1");
        append();
    }

    //This says if two is clicked
    public void two(View v) {
        removeleadingzeros();
        numberstring = numberstring + "2";
        shownumber("2");
        append();
    }

    //This says if three is clicked
    public void three(View v) {
        removeleadingzeros();
        numberstring = numberstring + "3";
        shownumber("3");
        append();
    }

    //This says if four is clicked
    public void four(View v) {
        removeleadingzeros();
        numberstring = numberstring + "4";
        shownumber("4");
        append();
    }

    //This says if five is clicked
    public void five(View v) {
        removeleadingzeros();
        numberstring = numberstring + "5";
        shownumber("5");
        append();
    }

    //This says if six is clicked
    public void six(View v) {
        removeleadingzeros();
        numberstring = numberstring + "6";
        shownumber("6");
        append();
    }

    //This says if seven is clicked
    public void seven(View v) {
        removeleadingzeros();
        numberstring = numberstring + "7";
        shownumber("7");
        append();
    }

    //This says if eight is clicked
    public void eight(View v) {
        removeleadingzeros();
        numberstring = numberstring + "8";
        shownumber("8");
        append();
    }

    //This says if nine is clicked
    public void nine(View v) {
        removeleadingzeros();
        numberstring = numberstring + "9";
        shownumber("9");
        append();
    }

    //This says if zero is clicked
    public void zero(View v) {
        removeleadingzeros();
        numberstring = numberstring + "0";
        shownumber("0");
        append();
    }


    public void cls(View v) {
        //CLS btn starts here
        shownumber("CLS");
        et.setText("0");
        numberstring = "0";
    }


    //CLS button ends here
    public void divide(View v) {
        if (pending && numberstring != "")
            equals(v);
        shownumber("/");

        // This branch runs only when numberstring is the "" literal, which is its state at start
        // and after equals, also the equals that runs a pending operation above. The operand is
        // then taken from the display, so a shown result can be chained into the next operation.
        if (numberstring == "") {
            firstOperand = displayedNumber();

            operator = 4;
        } else {
            // Float.valueOf parses at float precision before widening to double.
            firstOperand = Float.valueOf(numberstring);

            operator = 4;
            // cls leaves numberstring as "0" rather than "", so the next equals takes the else
            // branch and parses the second operand from it.
            cls(v);
        }
        pending = true;
    }


    public void multiply(View v) {
        if (pending && numberstring != "")
            equals(v);
        shownumber("*");
        if (numberstring == "") {
            firstOperand = displayedNumber();
            operator = 3;
        } else {
            firstOperand = Float.valueOf(numberstring);

            operator = 3;
            cls(v);
        }
        pending = true;
    }

    //This is code for the subtraction functionality
    public void subtract(View v) {
        if (pending && numberstring != "")
            equals(v);
        shownumber("-");
        if (numberstring == "") {
            firstOperand = displayedNumber();

            operator = 2;
        } else {
            firstOperand = Float.valueOf(numberstring);

            operator = 2;
            cls(v);
        }
        pending = true;
    }

    //This is for addition of currently clicked numbers
    public void add(View v) {
        if (pending && numberstring != "")
            equals(v);
        shownumber("+");
        if (numberstring == "") {
            firstOperand = displayedNumber();

            operator = 1;
        } else {
            firstOperand = Float.valueOf(numberstring);

            operator = 1;
            cls(v);
        }
        pending = true;
    }

    /*Code for equals btn begins here*/
    public void equals(View v) {
        pending = false;
        if (numberstring == "")
            doEqualsOperation(v);
        else {
            secondOperand = Float.valueOf(numberstring);
            if (operator == 1)
                addit();
            if (operator == 2)
                subtractit();
            if (operator == 3)
                multiplyit();
            if (operator == 4)
                divideit();
            shownumber("=");
            numberstring = "";
        }
    }

    // The display as a number; an empty display or the divide by zero message counts as 0.
    double displayedNumber() {
        try {
            return Float.valueOf(String.valueOf(et.getText()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void doEqualsOperation(View v) {
        // The display becomes the first operand and the previous secondOperand is kept, so
        // pressing equals again repeats the last operation. For example, 2 + 3 = shows 5, and =
        // again shows 8.
        firstOperand = displayedNumber();

        if (operator == 1)
            addit();
        if (operator == 2)
            subtractit();
        if (operator == 3)
            multiplyit();
        if (operator == 4)
            divideit();
        numberstring = "";
    }

    public void addit() {

        result = firstOperand + secondOperand;
        // The cast to float limits the shown digits to float precision, matching how the operands
        // were parsed.
        et.setText(String.valueOf((float) result));
    }

    public void subtractit() {

        result = firstOperand - secondOperand;
        et.setText(String.valueOf((float) result));
    }

    public void divideit() {
        // Only an exact zero is caught here. The message then sits in the display, and the next
        // operator or equals reads it as 0.
        if (secondOperand==0d){
            et.setText("Divide by Zero Error");
        }

        else {
            result = firstOperand / secondOperand;
            et.setText(String.valueOf((float) result));
        }
    }

    public void multiplyit() {

        result = firstOperand * secondOperand;
        et.setText(String.valueOf((float) result));
    }

    public void dot(View v) {
        removeleadingzeros();
        // a number takes one point, and a lone point starts "0."
        if (!numberstring.contains("."))
            numberstring = (numberstring.isEmpty() ? "0" : numberstring) + ".";
        shownumber(".");
        append();
    }




    /*
    Appends values to the EditText*/
    public void append() {

        // The display always mirrors the digits typed so far, not the pending operation.
        et.setText(numberstring);

    }

    public void copy(View v) {
        shownumber("COPY");
        ClipboardManager cb = (ClipboardManager) getSystemService(MainActivity.CLIPBOARD_SERVICE);
        CharSequence key = et.getEditableText();
        // The current display text is used as both the clip label and its content.
        ClipData clip = ClipData.newPlainText(key, key);
        cb.setPrimaryClip(clip);

    }



    public void effect(){
        Runnable r = new Runnable() {//anonymous class
            @Override
            public void run() {

                // Posts a refresh about every 400 ms until stopEffect becomes true. The background
                // thread never touches the views itself, only the handler does.
                while(!stopEffect){
                    handler.sendEmptyMessage(0); //here we sent and empty message

                    try {
                        // An interrupt just ends this sleep early; the loop continues.
                        Thread.sleep(400);
                    } catch (InterruptedException e) {

                    }
                }
            }
        };
        Thread mt = new Thread(r);
        mt.setPriority(Thread.NORM_PRIORITY);
        mt.start();





    }



    /**
     * Builds a string of ten random 0/1 digits, for example "0110100101".
     */
    public String getLongBinaryString(){
        String long_str = "";

        int bits[] = {getRandomBinary(),getRandomBinary(),getRandomBinary(),getRandomBinary(),getRandomBinary(),
                getRandomBinary(),getRandomBinary(),getRandomBinary(),getRandomBinary(),getRandomBinary()};

        for (int i=0;i < bits.length;i++){

            long_str += bits[i];

        }//for loop


        return long_str;



    }

    public int getRandomBinary(){
        // Math.random() is in [0, 1), so doubling and truncating gives 0 or 1 with equal odds.
        return (int)(Math.random() * 2);
    }



}
