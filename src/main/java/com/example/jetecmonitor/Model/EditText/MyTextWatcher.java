package com.example.jetecmonitor.Model.EditText;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MyTextWatcher implements TextWatcher {
    EditText edModify;
    int dp;

    public MyTextWatcher(EditText edModify, int dp) {
        this.edModify = edModify;
        this.dp = dp;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The hint must read "min~max", for example "0~100". Any other hint, or text that does not
        // parse, throws and leaves the text as typed.
        try {
            String inputString = edModify.getHint().toString();
            double min = Double.parseDouble(inputString.substring(0, inputString.lastIndexOf("~")));
            double max = Double.parseDouble(inputString.substring(inputString.indexOf("~") + 1));

            double data = Double.parseDouble(String.valueOf(s));

            // setText fires this watcher again, so the clamped string is parsed and checked once
            // more. A value under the minimum is clamped only when further digits cannot bring it
            // into range, so 15 can be typed in 10~100.
            if (data > max) edModify.setText(String.format("%." + dp + "f", max));
            else if (data < min && (data < 0 || data * 10 > max || String.valueOf(s).contains(".")))
                edModify.setText(String.format("%." + dp + "f", min));

            // Keeps the cursor at the end after a clamp has replaced the text.
            edModify.setSelection(edModify.getText().toString().length());
        } catch (Exception ignored) {
        }
    }
}
