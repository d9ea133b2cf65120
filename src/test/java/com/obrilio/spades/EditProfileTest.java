/*
 * Drives the profile editor from the game menu under Robolectric. It checks where a confirmed
 * choice ends up: the menu's name label, the stored avatar index and the user node in the
 * in-memory Firebase database. confirm opens the avatar dialog from a given menu view, fills in
 * the name, picks an avatar and confirms. The main looper is idled after opening and after
 * confirming, so posted work has run before the assertions.
 */
package com.obrilio.spades;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obrilio.spades.components.AvatarSelectDialog;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends MenuTestBase {

    private static void confirm(GameMenuActivity menu, int openerId, String name, int avatarId) {
        menu.findViewById(openerId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early if the opener showed some other dialog, because the lookups below use
        // AvatarSelectDialog's view ids.
        assertTrue(dialog instanceof AvatarSelectDialog);
        ((EditText) dialog.findViewById(R.id.profileNameET)).setText(name);
        dialog.findViewById(avatarId).performClick();
        dialog.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The user node read back through the SDK calls the app uses.
    private static DataSnapshot userNode(String uid) {
        // A one-element array lets the anonymous listener hand the snapshot back; it stays null if
        // the callback has not run.
        final DataSnapshot[] node = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        node[0] = snapshot;
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Idling the main looper lets the single-value callback run before node[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return node[0];
    }

    @Test
    public void theChosenNameAndAvatarShowOnTheMenuAndReachTheUserNode() {
        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();

        confirm(menu, R.id.editProfileButton, "Deniz", R.id.avatar5Img);

        assertEquals("Deniz", text(menu.findViewById(R.id.profileNameTV)));
        // avatar5Img stores index 4, and avatar2Img stores 1 below, so avatar images count from
        // one and stored indexes from zero.
        assertEquals(4, ProfileInfoSharedPreferences.getAvatarIndex(menu));
        DataSnapshot node = userNode(((SpadesApplication) menu.getApplication()).getUid());
        assertEquals("Deniz", node.child("name").getValue(String.class));
        // Firebase returns whole numbers as Long, so the index is read and compared as a Long.
        assertEquals(Long.valueOf(4), node.child("avatarIndex").getValue(Long.class));
        assertTrue(node.child("lastUpdateTime").exists());
    }

    @Test
    public void anEmptyNameKeepsTheNameBefore() {
        ProfileInfoSharedPreferences.setProfileLocalName(RuntimeEnvironment.getApplication(), "Deniz");
        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();

        // Opened from profileImg instead of the edit button, so both open the same dialog; the
        // empty name is not applied, but the avatar choice is still stored.
        confirm(menu, R.id.profileImg, "", R.id.avatar2Img);

        assertEquals("Deniz", text(menu.findViewById(R.id.profileNameTV)));
        assertEquals(1, ProfileInfoSharedPreferences.getAvatarIndex(menu));
    }
}
