/*
 * Converts PaymentRequest to and from JSON through a generic String-to-value map rather than token
 * by token. Reading takes the total, reference, tip and browser info out of that map and rebuilds
 * each method entry from its own nested map. Writing builds an ordered map with the keys
 * totalPriceAmount, paymentReference, methods, tip and browserInfo, and the map adapter then
 * writes it out.
 */
package eu.syrelio.api.model.payment.process

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.syrelio.api.model.InputFieldValue

/**
 * Moshi adapter for [PaymentRequest] (a Kotlin class, which Moshi does not read by reflection):
 * the request with each method's key, amount and inputs, the tip and the browser info.
 */
internal class PaymentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentRequest>() {

    private val mapAdapter: JsonAdapter<Map<String, Any?>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    private val inputsAdapter: JsonAdapter<List<InputFieldValue>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, InputFieldValue::class.java))
    private val browserInfoAdapter: JsonAdapter<BrowserInfo> = moshi.adapter(BrowserInfo::class.java)

    override fun fromJson(reader: JsonReader): PaymentRequest? {
        val json = mapAdapter.fromJson(reader) ?: return null
        // A missing methods key gives an empty list. Each entry needs a String methodKey and a
        // numeric amount, or the cast throws; nonce and deviceData may be absent.
        val methods = (json["methods"] as List<*>?).orEmpty().map {
            val method = it as Map<*, *>
            PaymentRequestPaymentMethod(
                method["methodKey"] as String,
                (method["amount"] as Number).toDouble(),
                inputsAdapter.fromJsonValue(method["inputs"]).orEmpty(),
                method["nonce"] as String?,
                method["deviceData"] as String?
            )
        }
        // For {"totalPriceAmount":12,"methods":[]} the map holds 12 as a Double, so the result has
        // amount 12.0, a null paymentReference, null browserInfo and tip 0.0.
        return PaymentRequest(
            (json["totalPriceAmount"] as Number).toDouble(),
            json["paymentReference"] as String?,
            methods,
            json["browserInfo"]?.let { browserInfoAdapter.fromJsonValue(it) }
        ).apply { tip = (json["tip"] as Number?)?.toDouble() ?: 0.0 }
    }

    override fun toJson(writer: JsonWriter, value: PaymentRequest?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        mapAdapter.toJson(writer, linkedMapOf(
            "totalPriceAmount" to value.totalPriceAmount,
            "paymentReference" to value.paymentReference,
            "methods" to value.methods.map {
                // Inputs and browser info are first turned into plain JSON values, so that the map
                // with Any values can write them as nested objects.
                linkedMapOf("methodKey" to it.methodKey, "amount" to it.amount, "inputs" to inputsAdapter.toJsonValue(it.inputs),
                    "nonce" to it.nonce, "deviceData" to it.deviceData)
            },
            "tip" to value.tip,
            "browserInfo" to value.browserInfo?.let { browserInfoAdapter.toJsonValue(it) }
        ))
    }
}
