// Stand-in for Firebase Realtime Database: the key and value of one child.
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    // Gives a copy of the value: a HashMap<String, Object> for a node, else the plain value.
    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> type) {
        return (T) FirebaseDatabase.copy(value);
    }
}
