/*
 * Builds a list of Avatar objects from three parallel static arrays, pairing the drawable id, name
 * and score found at the same index. The list is built on the first getAvatars call and is then
 * returned as one shared instance.
 */
package com.obrilio.spades.utils;

import com.obrilio.spades.R;
import com.obrilio.spades.model.Avatar;

import java.util.ArrayList;

public class AvatarsBuilder {
    /**
     * Shared cache that stays null until the first getAvatars call.
     */
    private static ArrayList<Avatar> avatars;
    public static final int[] avatarIds = { R.drawable.young_man,R.drawable.blonde_girl,R.drawable.brunette_girl,
            R.drawable.old_man,R.drawable.middle_aged_man,R.drawable.blonde_man,R.drawable.old_man2,
            R.drawable.black_man,R.drawable.slant_eyed_woman,R.drawable.latin_woman,R.drawable.black_woman,
            R.drawable.slant_eyed_man};
    public static final String[] avatarNames = { "Ryan","Sarah","Emily","Nick","Matthew","Ethan","James",
            "Chris","Ashley","Katie","Rachel","Kevin" };
    /**
     * The score at index i belongs to the avatar at index i in avatarIds and avatarNames. The loop
     * runs over avatarIds.length, so all three arrays must stay the same length.
     */
    private static final int[] avatarScores = { 20, 200, 700, 600, 380, 75, 750, 250, 450, 160, 55, 65 };

    public static ArrayList<Avatar> getAvatars() {
        // Rebuilds when the cache is missing or empty. Callers all get the same list object, so
        // changes one caller makes are seen by the others.
        if(avatars == null || avatars.size() == 0) {
            avatars = new ArrayList<>();
            for(int i = 0; i < avatarIds.length; i++) {
                Avatar avatar = new Avatar();
                avatar.avatarIds = avatarIds[i];
                avatar.avatarName = avatarNames[i];
                avatar.score = avatarScores[i];
                avatars.add(avatar);
            }
        }
        return avatars;
    }
}
