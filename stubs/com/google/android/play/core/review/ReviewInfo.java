// Stand-in for Play Core's ReviewInfo (not served here): the token a review flow is launched with.
package com.google.android.play.core.review;

public class ReviewInfo {
}
