// Stand-in for Firebase Realtime Database: one in-memory tree of nested maps, not persisted.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> root = new HashMap<>();
    final Map<String, List<ChildEventListener>> listeners = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    // The node at path (segments joined by '/', "" is the root); missing nodes are made when create is set.
    @SuppressWarnings("unchecked")
    Map<String, Object> node(String path, boolean create) {
        Map<String, Object> node = root;
        for (String part : path.isEmpty() ? new String[0] : path.split("/")) {
            Object child = node.get(part);
            if (!(child instanceof Map)) {
                if (!create) {
                    return null;
                }
                child = new HashMap<String, Object>();
                node.put(part, child);
            }
            node = (Map<String, Object>) child;
        }
        return node;
    }

    // A copy of the children of the node at path, sorted by key, empty when there is none.
    @SuppressWarnings("unchecked")
    Map<String, Object> children(String path) {
        Map<String, Object> node = node(path, false);
        return node == null ? new TreeMap<>() : new TreeMap<>((Map<String, Object>) copy(node));
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            copy.put(String.valueOf(e.getKey()), copy(e.getValue()));
        }
        return copy;
    }

    List<ChildEventListener> listenersAt(String path) {
        return listeners.computeIfAbsent(path, p -> new ArrayList<>());
    }
}
