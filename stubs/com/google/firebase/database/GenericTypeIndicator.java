// Stand-in for Firebase Realtime Database: only marks the wanted type of a value.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
