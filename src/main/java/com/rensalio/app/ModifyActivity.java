/*
 * Declares a public class ModifyActivity with no fields or methods.
 */
package com.rensalio.app;

public class ModifyActivity {
}
