/*
 * Declares a class with no fields, methods or behaviour.
 */
package com.store.adapaters;

public class StoreTopicListAdapter  {
}
