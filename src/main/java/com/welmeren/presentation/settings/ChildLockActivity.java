/*
 * Gates an action behind a two-digit addition sum. onCreate draws the sum and wires the check
 * button to checkAnswer, and onClick edits a short answer field. On a correct answer the screen
 * finishes with RESULT_OK for the caller of start; on a wrong one it clears the field and shakes
 * it. firstNumber and secondNumber are the state shared by generating and checking the sum.
 */
package com.welmeren.presentation.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import base.BaseActivity;
import com.welmeren.common.SSApplication;
import com.tnmarketing.craftsy.R;
import databinding.ChildLockBinding;
import di.ComponentLookup;

import java.util.Random;

import timber.log.Timber;

public class ChildLockActivity extends BaseActivity implements ComponentLookup.HasActivityComponent, View.OnClickListener {

    SettingsInjector component;
    private ChildLockBinding binding;
    private int firstNumber;
    private int secondNumber;

    // Two random numbers between 10 and 98 form the sum the user has to solve.
    private void generateProblem() {
        binding.answerView.setText("");
        firstNumber = new Random().nextInt(89) + 10;
        secondNumber = new Random().nextInt(89) + 10;

        String string = firstNumber + " + " + secondNumber + " = ";

        binding.questionView.setText(string);
    }

    /**
     * Compares the decimal text of the sum with the typed text, so 47 + 38 needs exactly "85", and
     * "085" fails. On failure the field is cleared, given the error drawable and shaken by a
     * 10-pixel horizontal move over 500 ms. CycleInterpolator(4) turns that move into four
     * back-and-forth cycles. The same sum stays in place for the next try.
     */
    private void checkAnswer(View view) {
        int answer = firstNumber + secondNumber;

        if (String.valueOf(answer).equals(binding.answerView.getText().toString())) {
            setResult(RESULT_OK);
            finish();
        } else {
            binding.answerView.setText("");
            binding.answerView.setBackground(getDrawable(R.drawable.child_lock_error));
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
            translateAnimation.setDuration(500);
            CycleInterpolator cycleInterpolator = new CycleInterpolator(4);
            translateAnimation.setInterpolator(cycleInterpolator);
            binding.answerView.startAnimation(translateAnimation);
        }
    }

    @Override
    public void injectDependencies() {
        component = SettingsComponent.builder()
                .appComponent(SSApplication.getAppComponent(this))
                .build();
    }

    @Override
    public void onClick(View v) {
        // Any button press first restores the normal background, which clears the error look left
        // by a wrong answer.
        if (v instanceof Button) {
            binding.answerView.setBackground(getDrawable(R.drawable.child_lock_ok));
            Button button = (Button) v;

            // "<" works as backspace; on an empty field the subsequence is 0..0, so the field
            // stays empty instead of throwing.
            if (button.getText().toString().equals("<")) {
                String string = binding.answerView.getText()
                        .subSequence(0, binding.answerView.length() > 0 ?
                                binding.answerView.length() - 1 : 0)
                        .toString();

                binding.answerView.setText(string);
            } else if (binding.answerView.length() < 3) {
                binding.answerView.append(button.getText().toString());
            }
        } else {
            Timber.tag(ChildLockActivity.class.getSimpleName()).w("View is not a button!");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ChildLockBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        generateProblem();

        // The check button verifies the answer rather than editing it, so it gets its own listener
        // instead of onClick.
        binding.checkButton.setOnClickListener(this::checkAnswer);
    }

    /**
     * The caller gets RESULT_OK with its own requestCode only after a correct answer; backing out
     * leaves RESULT_CANCELED.
     */
    public static void start(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, ChildLockActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    public SettingsInjector getActivityComponent() {
        return component;
    }
}
