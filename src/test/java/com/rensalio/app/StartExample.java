/*
 * Launches WelcomeActivity under Robolectric, runs its delayed start, checks that the activity it
 * starts next is HomepageActivity, and then builds HomepageActivity from that same intent.
 */
package com.rensalio.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does: the splash screen, then the home page after 3 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		System.out.println("WelcomeActivity opened");
		// This advances the main looper's clock by 4 seconds and runs every task due in that time,
		// so a start delayed by less than that has fired before the next line reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Assert.assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
		// The captured intent is passed rather than a blank one, so HomepageActivity gets whatever
		// the welcome screen put on it.
		HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class, next).setup().get();
		System.out.println(home.getClass().getSimpleName() + " opened");
	}
}
