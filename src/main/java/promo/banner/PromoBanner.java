/*
 * Shows a one-time, clickable image overlay on an activity one second after showPromoBanner is
 * called. The image is an app asset decoded as a bitmap and rounded by roundCorners. It is padded
 * by a twentieth of the display size, fades in, stays, fades out and is then hidden. The "first"
 * flag in "test_key" preferences is cleared before the asset loads, so a failed load still uses up
 * the single showing. A tap opens a browser at a URL chosen by device language.
 */
package promo.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class PromoBanner {
    /**
     * Draws an opaque rounded rectangle the size of the source, then draws the source over it so
     * only pixels inside that shape survive and the corners end up transparent; the radius is in
     * pixels, 50 at the call below.
     */
    public static Bitmap roundCorners(Bitmap src, int radius) {
        Bitmap outputBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // With SRC_IN each source pixel takes the alpha already on the canvas, so the grey color
        // never shows and only marks the shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);

        return outputBitmap;
    }

    public static void showPromoBanner(final Activity activity) {
        // Posting to the main looper runs the body on the UI thread 1000 ms later, where views may
        // be added and animated.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                Context context = activity.getApplicationContext();

                // The banner is shown only on the first run
                if (context.getSharedPreferences("test_key", Context.MODE_PRIVATE).getBoolean("first", true)) {
                    context.getSharedPreferences("test_key", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();

                    ImageView image = new ImageView(context);

                    final Bitmap bitmap;
                    // On IOException the stack trace is printed and nothing is shown, while the
                    // flag stays cleared.
                    try (InputStream stream = context.getAssets().open("aconnect-config.json")) {
                        bitmap = PromoBanner.roundCorners(BitmapFactory.decodeStream(stream), 50);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    image.setImageBitmap(bitmap);

                    ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    int width, height;
                    // From API 30 the size is read from the activity's display, before that from
                    // the window manager's default display; both give pixels.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        width = activity.getDisplay().getWidth();
                        height = activity.getDisplay().getHeight();
                    } else {
                        width = activity.getWindowManager().getDefaultDisplay().getWidth();
                        height = activity.getWindowManager().getDefaultDisplay().getHeight();
                    }
                    // Each side is inset by 5% of the display, e.g. 1080 x 2400 gives 54 px left
                    // and right and 120 px top and bottom around the MATCH_PARENT image.
                    image.setPadding(width / 20, height / 20, width / 20, height / 20);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // A positive translationZ lifts the image above siblings with lower
                        // elevation; the property exists only from Lollipop.
                        image.setTranslationZ(1);
                    }
                    // The generated id lets the fade-out listener find this view again through the
                    // activity.
                    final int idImageView = View.generateViewId();
                    image.setId(idImageView);
                    image.setAlpha(0f);

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url;

                            // "ru", "uk" and "be" share one URL, "zh" has its own, and any other
                            // language takes the default.
                            switch (Locale.getDefault().getLanguage()) {
                                case "ru":
                                case "uk":
                                case "be":
                                    url = "https://site-ru.example/";
                                    break;
                                case "zh":
                                    url = "https://site-cn.example/";
                                    break;
                                default:
                                    url = "https://site-intl.example/";
                                    break;
                            }

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(browserIntent);
                        }
                    });
                    activity.addContentView(image, imageParams);

                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(image, View.ALPHA, 0f, 1f);
                    fadeIn.setDuration(1000);

                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(image, View.ALPHA, 1f, 0f);
                    fadeOut.setDuration(1000);

                    // In the set the fade-out starts after the fade-in ends plus this delay, so
                    // the image stays fully visible 2.5 s and the whole sequence takes 4.5 s.
                    fadeOut.setStartDelay(2500);
                    fadeOut.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                // GONE takes the faded image out of layout so the invisible
                                // overlay no longer covers the content or catches taps; a lookup
                                // that returns null is caught and ignored.
                                activity.findViewById(idImageView).setVisibility(View.GONE);
                            } catch (NullPointerException e) {
                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    AnimatorSet animationSet = new AnimatorSet();
                    animationSet.play(fadeIn).before(fadeOut);
                    animationSet.start();
                }
            }
        }, 1000);
    }
}
