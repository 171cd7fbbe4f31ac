package garlevan

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.double
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Converts a flat JSON object into a React Native map. The receiver must be a JSON object, or
 * jsonObject throws. Nested values are read as primitives, so an object or array value throws.
 */
fun JsonElement.toWritableMap(): WritableMap {
  val data = Arguments.createMap()
  this.jsonObject.forEach {
    if (it.value is JsonPrimitive) {
      if (it.value.jsonPrimitive.isString) {
        data.putString(it.key, it.value.jsonPrimitive.content)
      } else {
        // Non-string primitives are told apart by their text, so null stays null, 1.5 becomes a
        // double, 3 an int (a number beyond int or with an exponent a double) and true a boolean.
        if (it.value is JsonNull)
          data.putNull(it.key)
        else if (it.value.jsonPrimitive.content == "true" || it.value.jsonPrimitive.content == "false")
          data.putBoolean(it.key, it.value.jsonPrimitive.boolean)
        else if (it.value.jsonPrimitive.content.contains(".")) {
          data.putDouble(it.key, it.value.jsonPrimitive.double)
        } else it.value.jsonPrimitive.intOrNull?.let { v -> data.putInt(it.key, v) } ?: data.putDouble(it.key, it.value.jsonPrimitive.double)
      }
    } else {
      data.putString(it.key, it.value.jsonPrimitive.content)
    }
  }
  return data
}
