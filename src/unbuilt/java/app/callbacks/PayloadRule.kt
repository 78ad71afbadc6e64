/*
 * Holds a transformer, a value check and a list check in one class chosen by type. apply encodes
 * an event to bytes, accepts checks a number against a type-specific range, isValid requires a
 * non-empty list, and resolveLogger returns the parsing environment's logger.
 */
package app.callbacks

import app.events.ClientEvent
import app.parsing.ErrorLogger
import app.parsing.ParsingContext
import app.transport.PayloadTransformer
import app.validation.ListCheck
import app.validation.ValueCheck

import java.io.ByteArrayOutputStream
import java.io.IOException

import org.json.JSONObject

/**
 * Only accepts reads type; apply and isValid ignore it.
 */
class PayloadRule(val type: Int) : PayloadTransformer, ValueCheck, ListCheck {

    // Encodes the event into bytes; an encoding failure keeps whatever was written so far.
    override fun apply(input: Any?): Any {
        val event = input as ClientEvent
        val encoder = EventEncoders.encoder
        val stream = ByteArrayOutputStream()
        try {
            // On IOException the partly written bytes are returned, possibly empty, and no error
            // reaches the caller.
            encoder.encode(event, stream)
        } catch (e: IOException) {
        }
        return stream.toByteArray()
    }

    override fun accepts(value: Any?): Boolean {
        return when (type) {
            // Type 5 needs a strictly positive Double, so 0.0 is rejected.
            5 -> (value as Double) > 0.0
            9, 18, 26, 28 -> {
                val d = value as Double
                // Both ends are included: 0.0 and 1.0 pass, 1.01 fails.
                d in 0.0..1.0
            }
            else -> (value as Long) >= 0L
        }
    }

    override fun isValid(components: List<*>): Boolean {
        // Any list with one or more entries passes, whatever the entries hold.
        return components.size >= 1
    }

    companion object {
        @JvmStatic
        fun resolveLogger(environmentName: String?, jsonName: String?, json: JSONObject, environment: ParsingContext): ErrorLogger {
            // The names and JSON are not read; the logger comes only from the environment.
            return environment.logger()
        }
    }
}
