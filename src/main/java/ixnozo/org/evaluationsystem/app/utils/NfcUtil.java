package ixnozo.org.evaluationsystem.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

/**
 * Reads the NDEF messages of an NFC intent.
 */
public class NfcUtil {

    /**
     * @return the intent's NDEF messages; when it carries none, one message with one empty record,
     * so callers can always read messages[0].getRecords()[0]
     */
    public static NdefMessage[] getNdefMessages(Intent intent, Activity activity) {
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMsgs != null && rawMsgs.length > 0) {
            NdefMessage[] msgs = new NdefMessage[rawMsgs.length];
            for (int i = 0; i < rawMsgs.length; i++) {
                msgs[i] = (NdefMessage) rawMsgs[i];
            }
            return msgs;
        }
        byte[] empty = new byte[0];
        NdefRecord record = new NdefRecord(NdefRecord.TNF_UNKNOWN, empty, empty, empty);
        return new NdefMessage[]{new NdefMessage(new NdefRecord[]{record})};
    }
}
