/*
 * Native module registered with React Native under the name Messages, declaring no methods of its
 * own.
 */
package com.alrebex

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class MessagesModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "Messages"
    }
}
