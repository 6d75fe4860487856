package app.ui;

/**
 * Further options of a Padding; nothing reads them yet.
 */
public class PaddingOptions {
}
