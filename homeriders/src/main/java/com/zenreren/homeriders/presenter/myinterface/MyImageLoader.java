/*
 * Declares an image-display contract with nine void methods, each taking a source string, a target
 * ImageView and a default resource id. Callers get no return value, so any result shows up only in
 * the view.
 */
package com.zenreren.homeriders.presenter.myinterface;

import android.widget.ImageView;

public interface MyImageLoader {

    void displayImage(String imageUrl, ImageView imageView, int defaultResId);

    void displayCompleteUrl(String imageUrl, ImageView imageView, int defaultResId);

    void displayCircleImage(String imageUrl, ImageView imageView, int defaultResId);

    void displayCircleCompleteUrl(String imageUrl, ImageView imageView, int defaultResId);

    void displayRoundedCompleteUrl(String imageUrl, ImageView imageView, int defaultResId);

    void displayRoundedImage(String imageUrl, ImageView imageView, int defaultResId);


    /**
     * The next three take a file path (imgPath) instead of imageUrl, matching the plain, circle
     * and rounded variants above.
     */
    void displayFileImage(String imgPath, ImageView imageView, int defaultResId);

    void displayCircleFileImage(String imgPath, ImageView imageView, int defaultResId);

    void displayRoundedFileImage(String imgPath, ImageView imageView, int defaultResId);


}
