/*
 * Holds a pattern typed by the user and tests dictionary words against it. The configured joker
 * character acts as a wildcard, and other letters are compared with a French collator at primary
 * strength, so accents and letter case are ignored. Limits and the table row come from the
 * Dictionary instance, and building an Expression also sets that instance's character count to the
 * pattern's length. It also recognises two resource strings that switch the premium flag.
 */
package com.braronix.motsflechesaide.model;

import android.content.Context;

import com.braronix.motsflechesaide.R;

import java.text.Collator;
import java.util.Locale;

public class Expression {
    protected String expression;
    protected Collator compareOperator;
    protected final char joker ;
    protected final int biggestCharacterNumber;
    protected final int fileLinesNumberId;
    protected final String secretPremiumAcountPassOn;
    protected final String secretPremiumAcountPassOff;

    public Expression(String expression, Context context)
    {
        this.expression = expression;

        compareOperator = Collator.getInstance(Locale.FRENCH);

        joker  = context.getResources().getString(R.string.joker).charAt(0);
        // Each getInstance call resets the shared dictionary's file name to this pattern's length;
        // the second call repeats the reset.
        biggestCharacterNumber = Dictionary.getInstance(context, expression.length()).getBiggestCharacterNumber();
        fileLinesNumberId = Dictionary.getInstance(context, expression.length()).getFileLinesNumberId();
        secretPremiumAcountPassOn = context.getResources().getString(R.string.secret_premium_account_pass_on);
        secretPremiumAcountPassOff = context.getResources().getString(R.string.secret_premium_account_pass_off);
        // At primary strength "é" equals "e" and "A" equals "a", so match ignores accents and
        // case.
        compareOperator.setStrength(Collator.PRIMARY);
    }

    /**
     * Checks only the first word.length() positions and stops at the first mismatch, so a word
     * longer than the pattern makes charAt throw. With a joker of '*', "chat" matches "ch*t": c, h
     * and t compare equal and '*' covers 'a'.
     */
    public boolean match(String word)
    {
        boolean match = true;
        int characterNumber = word.length();

        for (int i = 0; i < characterNumber && match; i++)
        {
            if (!(equivalentCharacter(word.charAt(i), expression.charAt(i))))
            {
                if (expression.charAt(i) != joker)
                {
                    match = false;
                }
            }
        }
        return match;
    }

    protected boolean equivalentCharacter(char mot, char expression)
    {
        // Each char is turned into a one-character string because Collator compares strings.
        return (compareOperator.compare(mot + "", expression + "") == 0);
    }
    /**
     * Valid only when the length lies from 1 to biggestCharacterNumber inclusive, so an empty
     * pattern is invalid.
     */
    public boolean valide(){
        boolean valide = true;
        int charactersNumber = expression.length();

        if(charactersNumber < 1 || charactersNumber > biggestCharacterNumber)
        {
            valide = false;
        }
        return valide;
    }
    /**
     * Uses exact, case-sensitive equals, unlike match, so accents and case must agree.
     */
    public boolean isSecretPremiumAccountPassOn()
    {
        return expression.equals(secretPremiumAcountPassOn);
    }
    public boolean isSecretPremiumAccountPassOff()
    {
        return expression.equals(secretPremiumAcountPassOff);
    }

    //Permet de retouver le nombre totale de mots que le java peux rencontrer en fonction de la longeur de l'expression
    public int getFileLinesNumber(){
        int fileLinesNumber;

        int[][] data ={
                {0, 1, 140, 853, 3130, 6919, 11492, 16882, 19461, 16694, 11883, 8374, 5812, 3676, 2102, 1159, 583, 229, 107, 39, 29, 11, 4, 2, 0, 1, 0, 0, 1},
                {0, 3, 91, 469, 2064, 6812, 15762, 27945, 40807, 49536, 51402, 46557, 36775, 25619, 15649, 8730, 4418, 2120, 977, 437, 205, 94, 42, 11, 4, 2}};
        // The row comes from fileLinesNumberId and the column from the length. Row 0 accepts
        // lengths 0 to 28, row 1 accepts 0 to 25, and larger lengths throw. For example, length 3
        // in row 0 gives 853.
        fileLinesNumber = data[fileLinesNumberId][getLength()];
        return fileLinesNumber;
    }

    public int getLength()
    {
        return expression.length();
    }

}
