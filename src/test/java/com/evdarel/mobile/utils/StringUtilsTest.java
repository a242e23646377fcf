/*
 * JUnit tests for StringUtils. They check that blank text is reported as having no content and
 * that a date range is valid only for dash-formatted dates in ascending order; the two time tests
 * only print their results.
 */
package com.evdarel.mobile.utils;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class StringUtilsTest {

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testHasStringContent() {
		Assert.assertFalse(StringUtils.hasStringContent(null));
		Assert.assertFalse(StringUtils.hasStringContent(""));
		// Whitespace-only text counts as no content, but text with leading spaces and visible
		// characters does count.
		Assert.assertFalse(StringUtils.hasStringContent("    "));
		Assert.assertTrue(StringUtils.hasStringContent(" ddd"));
	}
	
	@Test
	public void testIsDateSectionValid() {
		Assert.assertTrue(StringUtils.isDateSectionValid("2014-01-17", "2014-01-18"));
		Assert.assertFalse(StringUtils.isDateSectionValid("2014-01-18", "2014-01-17"));
		// A malformed separator on either side makes the range invalid, even when the other date
		// is well formed.
		Assert.assertFalse(StringUtils.isDateSectionValid("2014-01*17", "2014-01-17"));
		Assert.assertFalse(StringUtils.isDateSectionValid("2014-01-17", "2014年01月17日"));
		Assert.assertFalse(StringUtils.isDateSectionValid("2014年01月17日", "2014年01月18日"));
	}
	
	@Test
	public void testGetCurrentTime() {
		String curTime = StringUtils.getCurrentTime();
		System.out.println(curTime);
		// Always passes, so the test fails only if getCurrentTime throws.
		Assert.assertTrue(true);
	}

	
	@Test
	public void testGetASCIIString() {
		// Has no assertion, so it passes unless the call throws.
		System.out.println(StringUtils.getNoSplitCurrentTime());
	}
}
