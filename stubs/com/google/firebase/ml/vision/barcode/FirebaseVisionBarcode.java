// Stand-in for Firebase ML Vision's FirebaseVisionBarcode (see FirebaseVision): one decoded code.
package com.google.firebase.ml.vision.barcode;

import android.graphics.Rect;

public class FirebaseVisionBarcode {
    /**
     * Only the text, URL and Wi-Fi value types exist in this stub; the real class also defines
     * others, such as contact info, email, phone and geo, and uses the same numbers for these
     * three.
     */
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;
    public static final int TYPE_WIFI = 9;

    private final String rawValue;
    private final String displayValue;
    private final Rect boundingBox;
    private final int valueType;
    private final WiFi wifi;
    private final UrlBookmark url;

    FirebaseVisionBarcode(String rawValue, String displayValue, Rect boundingBox, int valueType, WiFi wifi, UrlBookmark url) {
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.boundingBox = boundingBox;
        this.valueType = valueType;
        this.wifi = wifi;
        this.url = url;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public int getValueType() {
        return valueType;
    }

    public WiFi getWifi() {
        return wifi;
    }

    public UrlBookmark getUrl() {
        return url;
    }

    public static class WiFi {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_WPA = 2;
        public static final int TYPE_WEP = 3;

        private final String ssid;
        private final String password;
        private final int encryptionType;

        WiFi(String ssid, String password, int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }

        public int getEncryptionType() {
            return encryptionType;
        }
    }

    public static class UrlBookmark {
        private final String title;
        private final String url;

        UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
