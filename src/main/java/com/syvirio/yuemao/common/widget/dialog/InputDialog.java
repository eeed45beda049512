/*
 * A bottom-anchored text editor with a back button, a save button and a character counter. The
 * constructor wires the views, registers the dialog as its own TextWatcher and click listener, and
 * requests the keyboard 300 ms later; callers then set the limit, counter flag, min lines, text
 * and hint. Each edit recomputes leftCount in afterTextChanged. Save either warns about overflow
 * or passes the trimmed text to OnEditListener, which receives the dialog and must close it.
 * dismiss hides the keyboard first.
 */
package com.syvirio.yuemao.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.util.AppUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;

public class InputDialog extends Dialog implements TextWatcher, View.OnClickListener {

    public static interface OnEditListener {
        void onEdit(String text, Dialog fromDialog, int leftCount);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initialises this class,
     * and all instances share it.
     */
    private static final Handler handler = new Handler();

    private Context context;
    private View rootView;
    private ImageButton backButton;
    private TextView titleView;
    private Button saveButton;

    private EditText editText;
    private TextView leftCountView;
    private TextView tipView;
    private int maxLength;
    /**
     * Characters remaining before maxLength; it turns negative when the text is longer than the
     * limit.
     */
    private int leftCount;
    private OnEditListener editListener;
    private boolean alwaysShowCount;
    private int minLines = 1;

    public void setAlwaysShowCount(boolean alwaysShowCount) {
        this.alwaysShowCount = alwaysShowCount;
    }

    public InputDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_input);

        rootView = findViewById(R.id.root_view);
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        saveButton = (Button) findViewById(R.id.rbtn);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(ResourceUtils.getString(R.string.global_save));
        saveButton.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edit);
        editText.addTextChangedListener(this);
        leftCountView = (TextView) findViewById(R.id.txt_leftcount);
        tipView = (TextView) findViewById(R.id.txt_tip);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.inke_color_5)));
        }
        //延迟弹出软键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard is requested 300 ms after construction, whether or not show() has
                // been called by then.
                AppUtil.showSoftInput(getContext(), editText);
            }
        }, 300);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss() so the root view's window token still
        // belongs to an attached window.
        hideKeyboard();
        super.dismiss();
    }

    public void hideKeyboard() {
        if (rootView != null)
            AppUtil.hideSoftInput(context, rootView.getWindowToken());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setText(String text, Object... args) {
        // A null text becomes the empty string, so length() below cannot fail.
        text = (text == null) ? "" : text;
        this.editText.setText(text);
        try {
            this.editText.setSelection(text.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A call written as setText(text) gets an empty args array, not null, so only the cursor
        // moves to the end. All the text is selected only when null is passed explicitly for args.
        if (args == null) {
            this.editText.setSelection(0, text.length());
        }
    }

    public void setHint(String hint) {
        if (!StringUtil.isEmpty(hint)) {
            editText.setHint(hint);
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Refreshes the counter for the existing text under the new limit, then installs a
        // LengthFilter that replaces any earlier filters.
        afterTextChanged(editText.getText());
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
    }

    public void setMinLines(int minLines) {
        this.minLines = minLines;
        editText.setMinLines(minLines);
        // Reads alwaysShowCount, so that must be set first. Otherwise the counter shows only for
        // multi-line input: minLines 3 shows it, minLines 1 hides it.
        if (alwaysShowCount) {
            leftCountView.setVisibility(View.VISIBLE);
        } else {
            leftCountView.setVisibility(minLines > 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnEditListener(OnEditListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // A zero delay still defers the dismissal until the current click has been
                // handled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 0);
                break;
            case R.id.rbtn:
                // A negative leftCount means the text exceeds maxLength. A message dialog quotes
                // the limit and nothing is delivered.
                if (this.leftCount < 0) {
                    DialogHelper.showMessageDialog(context, ResourceUtils.getString(R.string.input_dialog_toomany_words_prefix, this.maxLength));
                } else {
                    AppUtil.hideSoftInput(context, rootView.getWindowToken());
                    // The text is trimmed before delivery, while leftCount still reflects the
                    // untrimmed length. The dialog stays open after the callback.
                    if (editListener != null && editText.getText() != null) {
                        String string = editText.getText().toString().trim();
                        editListener.onEdit(
                                string,
                                InputDialog.this,
                                this.leftCount);
                    }
                }
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable s) {
        // For example, maxLength 20 with "hello" gives leftCount 15 and the counter "5/20": the
        // counter shows used/limit, while leftCount counts what remains.
        this.leftCount = this.maxLength - s.length();
        this.leftCountView.setText(s.length() + "/" + this.maxLength);
    }

}
