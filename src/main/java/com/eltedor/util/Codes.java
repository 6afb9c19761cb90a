/*
 * Integer codes; CODE_ZERO is the message PdfDownloadHandler turns into a failure toast.
 */
package com.eltedor.util;

public class Codes {

    public final static int CODE_ZERO = 0;
    public final static int CODE_ONE = 1;
    public final static int CODE_TWO = 2;
}
