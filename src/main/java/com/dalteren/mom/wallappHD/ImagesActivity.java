/*
 * Shows a fixed, ordered gallery of drawable images one at a time, lets the user step through it
 * in a loop and set the current image as the device wallpaper, and hosts a banner ad plus share
 * and rate buttons. A static list of resource ids is filled once when the class is initialised.
 * currentPosition indexes into that list, and changePreviewImage is the single place that updates
 * both the index and the ImageView. The previous and next methods compute a wrapped index and pass
 * it to changePreviewImage. setAsWallpaper hands the id at currentPosition to a HeavyLifter, and
 * the handler given to that HeavyLifter turns its SUCCESS and FAIL message codes into toasts.
 * onCreate must run before the other methods, since it binds backgroundPreview and creates
 * chuckNorris.
 */
package com.dalteren.mom.wallappHD;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalteren.mom.wallappHD.utils.HeavyLifter;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-screen state is held in currentPosition, backgroundPreview and chuckNorris, while the image
 * list is static and shared by every instance.
 */
public class ImagesActivity extends Activity {

    /**
     * Drawable resource ids in display order, where the list index is the gallery position. Adding
     * or removing an entry adjusts LAST_IMAGE_INDEX automatically but shifts the position of every
     * later entry.
     */
    private static final List<Integer> backgrounds = new ArrayList<Integer>();

    static {
        // Index 0 is the intro image, which onCreate shows first because currentPosition starts at
        // 0.
        backgrounds.add(R.drawable.image_intro);
        backgrounds.add(R.drawable.image_01);
        backgrounds.add(R.drawable.image_02);
        backgrounds.add(R.drawable.image_03);
        backgrounds.add(R.drawable.image_04);
        backgrounds.add(R.drawable.image_05);
        backgrounds.add(R.drawable.image_06);
        backgrounds.add(R.drawable.image_07);
        backgrounds.add(R.drawable.image_08);
        backgrounds.add(R.drawable.image_09);
        backgrounds.add(R.drawable.image_10);
        backgrounds.add(R.drawable.image_11);
        backgrounds.add(R.drawable.image_12);
        backgrounds.add(R.drawable.image_13);
        backgrounds.add(R.drawable.image_14);
        backgrounds.add(R.drawable.image_15);
        backgrounds.add(R.drawable.image_16);
        backgrounds.add(R.drawable.image_17);
        backgrounds.add(R.drawable.image_18);
        backgrounds.add(R.drawable.image_19);
        backgrounds.add(R.drawable.image_20);
        backgrounds.add(R.drawable.image_21);
        backgrounds.add(R.drawable.image_22);
        backgrounds.add(R.drawable.image_23);
        backgrounds.add(R.drawable.image_24);
        backgrounds.add(R.drawable.image_25);
        backgrounds.add(R.drawable.image_26);
        backgrounds.add(R.drawable.image_27);
        backgrounds.add(R.drawable.image_28);
        backgrounds.add(R.drawable.image_29);
        backgrounds.add(R.drawable.image_30);
        backgrounds.add(R.drawable.image_31);
        backgrounds.add(R.drawable.image_32);
        backgrounds.add(R.drawable.image_33);
        backgrounds.add(R.drawable.image_34);
        backgrounds.add(R.drawable.image_35);
        backgrounds.add(R.drawable.image_36);
        backgrounds.add(R.drawable.image_37);
        backgrounds.add(R.drawable.image_38);
        backgrounds.add(R.drawable.image_39);
        backgrounds.add(R.drawable.image_40);

        backgrounds.add(R.drawable.image_41);
        backgrounds.add(R.drawable.image_42);
        backgrounds.add(R.drawable.image_43);
        backgrounds.add(R.drawable.image_44);
        backgrounds.add(R.drawable.image_45);
        backgrounds.add(R.drawable.image_46);
        backgrounds.add(R.drawable.image_47);
        backgrounds.add(R.drawable.image_48);
        backgrounds.add(R.drawable.image_49);
        backgrounds.add(R.drawable.image_50);

        backgrounds.add(R.drawable.image_51);
        backgrounds.add(R.drawable.image_52);
        backgrounds.add(R.drawable.image_53);
        backgrounds.add(R.drawable.image_54);
        backgrounds.add(R.drawable.image_55);
        backgrounds.add(R.drawable.image_56);
        backgrounds.add(R.drawable.image_57);
        backgrounds.add(R.drawable.image_58);
        backgrounds.add(R.drawable.image_59);
        backgrounds.add(R.drawable.image_60);

        backgrounds.add(R.drawable.image_61);
        backgrounds.add(R.drawable.image_62);
        backgrounds.add(R.drawable.image_63);
        backgrounds.add(R.drawable.image_64);
        backgrounds.add(R.drawable.image_65);
        backgrounds.add(R.drawable.image_66);
        backgrounds.add(R.drawable.image_67);
        backgrounds.add(R.drawable.image_68);
        backgrounds.add(R.drawable.image_69);
        backgrounds.add(R.drawable.image_70);

        backgrounds.add(R.drawable.image_71);
        backgrounds.add(R.drawable.image_72);
        backgrounds.add(R.drawable.image_73);
        backgrounds.add(R.drawable.image_74);
        backgrounds.add(R.drawable.image_75);
        backgrounds.add(R.drawable.image_76);
        backgrounds.add(R.drawable.image_77);
        backgrounds.add(R.drawable.image_78);
        backgrounds.add(R.drawable.image_79);
        backgrounds.add(R.drawable.image_80);

        backgrounds.add(R.drawable.image_81);
        backgrounds.add(R.drawable.image_82);
        backgrounds.add(R.drawable.image_83);
        backgrounds.add(R.drawable.image_84);
        backgrounds.add(R.drawable.image_85);
        backgrounds.add(R.drawable.image_86);
        backgrounds.add(R.drawable.image_87);
        backgrounds.add(R.drawable.image_88);
        backgrounds.add(R.drawable.image_89);
        backgrounds.add(R.drawable.image_90);

        backgrounds.add(R.drawable.image_91);
        backgrounds.add(R.drawable.image_92);
        backgrounds.add(R.drawable.image_93);
        backgrounds.add(R.drawable.image_94);
        backgrounds.add(R.drawable.image_95);
        backgrounds.add(R.drawable.image_96);
        backgrounds.add(R.drawable.image_97);
        backgrounds.add(R.drawable.image_98);
        backgrounds.add(R.drawable.image_99);
        backgrounds.add(R.drawable.image_100);

        backgrounds.add(R.drawable.image_101);
        backgrounds.add(R.drawable.image_102);
        backgrounds.add(R.drawable.image_103);
        backgrounds.add(R.drawable.image_104);
        backgrounds.add(R.drawable.image_105);
        backgrounds.add(R.drawable.image_106);
        backgrounds.add(R.drawable.image_107);
        backgrounds.add(R.drawable.image_108);
        backgrounds.add(R.drawable.image_109);
        backgrounds.add(R.drawable.image_110);

        backgrounds.add(R.drawable.image_111);
        backgrounds.add(R.drawable.image_112);
        backgrounds.add(R.drawable.image_113);
        backgrounds.add(R.drawable.image_114);
        backgrounds.add(R.drawable.image_115);
        backgrounds.add(R.drawable.image_116);
        backgrounds.add(R.drawable.image_117);
        backgrounds.add(R.drawable.image_118);
        backgrounds.add(R.drawable.image_119);
        backgrounds.add(R.drawable.image_120);

        backgrounds.add(R.drawable.image_121);
        backgrounds.add(R.drawable.image_122);
        backgrounds.add(R.drawable.image_123);
        backgrounds.add(R.drawable.image_124);
        backgrounds.add(R.drawable.image_125);
        backgrounds.add(R.drawable.image_126);
        backgrounds.add(R.drawable.image_127);
        backgrounds.add(R.drawable.image_128);
        backgrounds.add(R.drawable.image_129);
        backgrounds.add(R.drawable.image_130);

        backgrounds.add(R.drawable.image_131);
        backgrounds.add(R.drawable.image_132);
        backgrounds.add(R.drawable.image_133);
        backgrounds.add(R.drawable.image_134);
        backgrounds.add(R.drawable.image_135);
        backgrounds.add(R.drawable.image_136);
        backgrounds.add(R.drawable.image_137);
        backgrounds.add(R.drawable.image_138);
        backgrounds.add(R.drawable.image_139);
        backgrounds.add(R.drawable.image_140);

        backgrounds.add(R.drawable.image_141);
        backgrounds.add(R.drawable.image_142);
        backgrounds.add(R.drawable.image_143);
        backgrounds.add(R.drawable.image_144);
        backgrounds.add(R.drawable.image_145);
        backgrounds.add(R.drawable.image_146);
        backgrounds.add(R.drawable.image_147);
        backgrounds.add(R.drawable.image_148);
        backgrounds.add(R.drawable.image_149);
        backgrounds.add(R.drawable.image_150);

        backgrounds.add(R.drawable.image_151);
        backgrounds.add(R.drawable.image_152);
        backgrounds.add(R.drawable.image_153);
        backgrounds.add(R.drawable.image_154);
        backgrounds.add(R.drawable.image_155);
        backgrounds.add(R.drawable.image_156);
        backgrounds.add(R.drawable.image_157);
        backgrounds.add(R.drawable.image_158);
        backgrounds.add(R.drawable.image_159);
        backgrounds.add(R.drawable.image_160);

        backgrounds.add(R.drawable.image_161);
        backgrounds.add(R.drawable.image_162);
        backgrounds.add(R.drawable.image_163);
        backgrounds.add(R.drawable.image_164);
        backgrounds.add(R.drawable.image_165);
        backgrounds.add(R.drawable.image_166);
        backgrounds.add(R.drawable.image_167);
        backgrounds.add(R.drawable.image_168);
        backgrounds.add(R.drawable.image_169);
        backgrounds.add(R.drawable.image_170);

        backgrounds.add(R.drawable.image_171);
        backgrounds.add(R.drawable.image_172);
        backgrounds.add(R.drawable.image_173);
        backgrounds.add(R.drawable.image_174);
        backgrounds.add(R.drawable.image_175);
        backgrounds.add(R.drawable.image_176);
        backgrounds.add(R.drawable.image_177);
        backgrounds.add(R.drawable.image_178);
        backgrounds.add(R.drawable.image_179);
        backgrounds.add(R.drawable.image_180);

        backgrounds.add(R.drawable.image_181);
        backgrounds.add(R.drawable.image_182);
        backgrounds.add(R.drawable.image_183);
        backgrounds.add(R.drawable.image_184);
        backgrounds.add(R.drawable.image_185);
        backgrounds.add(R.drawable.image_186);
        backgrounds.add(R.drawable.image_187);
        backgrounds.add(R.drawable.image_188);
        backgrounds.add(R.drawable.image_189);
        backgrounds.add(R.drawable.image_190);

        backgrounds.add(R.drawable.image_191);
        backgrounds.add(R.drawable.image_192);
        backgrounds.add(R.drawable.image_193);
        backgrounds.add(R.drawable.image_194);
        backgrounds.add(R.drawable.image_195);
        backgrounds.add(R.drawable.image_196);
        backgrounds.add(R.drawable.image_197);
        backgrounds.add(R.drawable.image_198);
        backgrounds.add(R.drawable.image_199);
        backgrounds.add(R.drawable.image_200);

        backgrounds.add(R.drawable.image_201);
        backgrounds.add(R.drawable.image_202);
        backgrounds.add(R.drawable.image_203);
        backgrounds.add(R.drawable.image_204);
        backgrounds.add(R.drawable.image_205);
        backgrounds.add(R.drawable.image_206);
        backgrounds.add(R.drawable.image_207);
        backgrounds.add(R.drawable.image_208);
        backgrounds.add(R.drawable.image_209);
        backgrounds.add(R.drawable.image_210);

        backgrounds.add(R.drawable.image_211);
        backgrounds.add(R.drawable.image_212);

        // The thanks image is appended last so it sits at LAST_IMAGE_INDEX: next from it wraps to
        // the intro at 0, and previous from the intro wraps back to it. New images belong above
        // this entry to keep that order.
        backgrounds.add(R.drawable.image_thanks);
    }


    /**
     * The last valid index: 214 - 1 = 213. Java runs static initializers in
     * textual order, so the static block above fills the list first. If this field were moved
     * above that block, it would read an empty list and become -1.
     */
    private static final int LAST_IMAGE_INDEX = ImagesActivity.backgrounds.size() - 1;
    /**
     * Bound in onCreate. changePreviewImage dereferences it, so calling that method before
     * onCreate throws NullPointerException.
     */
    private ImageView backgroundPreview;
    /**
     * Index into backgrounds of the image on screen, kept in 0..LAST_IMAGE_INDEX by the wrapping
     * in gotoNextImage and gotoPreviousImage. It is not written to the saved-instance Bundle, so a
     * newly created instance starts again at 0.
     */
    private int currentPosition = 0;
    /**
     * Created in onCreate together with chuckFinishedHandler; setAsWallpaper needs it to be
     * non-null.
     */
    private HeavyLifter chuckNorris;
    SharedPreferences mSharedPreferences;
    /**
     * Store link ending in "?id=" followed by the package name, built once in onCreate and
     * appended to the share text.
     */
    String marketLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_image);
        backgroundPreview = findViewById(R.id.backgroundPreview);
        // Must come after the findViewById call so backgroundPreview is set; on a fresh instance
        // this shows index 0, the intro.
        changePreviewImage(currentPosition);
        // chuckFinishedHandler is a field initializer, so it already exists here: instance
        // initializers run when the activity object is constructed, before onCreate.
        chuckNorris = new HeavyLifter(this, chuckFinishedHandler);

        // Admob
        AdView mAdView = new AdView(this);
        // The banner is created in code rather than in the layout, and its ad unit id comes from a
        // string resource.
        mAdView.setAdUnitId(getResources().getString(R.string.admob_banner));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        RelativeLayout layout = findViewById(R.id.AdmobView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed in the AdmobView container at full width, with its height wrapping the ad.
        layout.addView(mAdView, params);
        // loadAd starts an asynchronous request, and the view stays empty until an ad arrives.
        mAdView.loadAd(new AdRequest.Builder().build());


        mSharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        marketLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

        Button share = findViewById(R.id.share);
        share.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_SEND with type text/plain carries the subject and body as extras.
                // createChooser shows the app picker every time instead of reusing a default app.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Golakar Gallery App \n\n" + marketLink;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Golakar Gallery Android app");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        Button get = findViewById(R.id.rateapp);
        get.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the same store link as marketLink and opens it with ACTION_VIEW, letting
                // the system pick an app that handles the https URI.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });
    }

    /**
     * Moves back one image and wraps from index 0 to LAST_IMAGE_INDEX, so going back from the intro
     * shows the thanks image.
     */
    public void gotoPreviousImage(View v) {
        int positionToMoveTo = currentPosition;
        positionToMoveTo--;
        // Example: from currentPosition 0 the decrement gives -1, which is reset here to
        // LAST_IMAGE_INDEX (213), the thanks image.
        if (positionToMoveTo < 0) {
            positionToMoveTo = LAST_IMAGE_INDEX;
        }
        changePreviewImage(positionToMoveTo);
    }

    /**
     * Passes the resource id of the image currently shown. The toast for the outcome comes from
     * chuckFinishedHandler, not from this method.
     */
    public void setAsWallpaper(View v) {
        chuckNorris.setResourceAsWallpaper(backgrounds.get(this.currentPosition));
    }

    public void gotoNextImage(View v) {
        int positionToMoveTo = currentPosition;
        positionToMoveTo++;
        // Tests currentPosition rather than the incremented value. At 213 the increment gives 214,
        // which is out of range, so it is reset to 0. At 5 it gives 6, which is kept.
        if (currentPosition == LAST_IMAGE_INDEX) {
            positionToMoveTo = 0;
        }
        changePreviewImage(positionToMoveTo);
    }

    /**
     * pos must lie in 0..LAST_IMAGE_INDEX, or List.get throws IndexOutOfBoundsException. The position
     * is stored before the image is set.
     */
    public void changePreviewImage(int pos) {
        this.currentPosition = pos;
        backgroundPreview.setImageResource(backgrounds.get(pos));
        Log.d("Main", "Current position: " + pos);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * handleMessage and its toasts run there whichever thread sends the message.
     */
    @SuppressLint("HandlerLeak")
    private Handler chuckFinishedHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the result code, and SUCCESS and FAIL each map to one short toast.
            switch (msg.what) {
                case HeavyLifter.SUCCESS:
                    // wallpaper set successfully
                    Toast.makeText(ImagesActivity.this, "Image Set as Wallpaper", Toast.LENGTH_SHORT).show();
                    break;

                case HeavyLifter.FAIL:
                    // wallpaper could not be set
                    Toast.makeText(ImagesActivity.this, "Opps !, can't do that right now", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    // Any other code goes to Handler.handleMessage, which does nothing by default.
                    super.handleMessage(msg);
            }
        }

    };

}
