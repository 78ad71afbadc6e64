package app.ui.wallpapers

import android.view.View
import categorydetails.DetailsFragment
import ui.categories.CategoriesFragment
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/**
 * One function object serves several callbacks, chosen by actionId. The owner's type depends on
 * the id. The no-argument form uses id 6, which takes the else branch.
 */
class ScreenLambda(
    val owner: Any?,
    val actionId: Int
) : (Any?) -> Any? {
    constructor() : this(null, 6)

    override fun invoke(value: Any?): Any? = when (actionId) {
        0 /*HomeF*/ -> {
            (owner as HomeFragment).binding.apply {
                swipeRefresh.isRefreshing = false
                // value is the loading flag, and true shows the loading view. The pull-to-refresh
                // spinner is stopped either way.
                loadingView.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            }
            Unit
        }
        1 /*CategoriesF*/ -> {
            (owner as CategoriesFragment).binding.apply {
                swipeRefresh.isRefreshing = false
                loadingView.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            }
            Unit
        }

        2 /*DetailsF*/ -> {
            val error = value as Exception?
            (owner as DetailsFragment).apply {
                binding.swipeRefresh.isRefreshing = false
                // A null exception hides the network error view.
                binding.networkError.visibility = if (error != null) View.VISIBLE else View.GONE
            }
            Unit
        }

        3 -> {
            val projection = value as KTypeProjection
            val variance = projection.variance
            // A null variance marks a star projection and renders as "*". Otherwise the type name
            // is prefixed by variance, so an OUT projection of T renders as "out T".
            if (variance == null) {
                "*"
            } else {
                val type = projection.type
                val typeName = (type as? TypeReference)?.h(true) ?: type.toString()
                when (variance) {
                    KVariance.INVARIANT -> typeName
                    KVariance.IN -> "in $typeName"
                    KVariance.OUT -> "out $typeName"
                }
            }
        }

        4 -> {
            val builder = value as ClassSerialDescriptorBuilder
            // The descriptor gets two elements in this order: the "type" discriminator string,
            // then the contextual "value".
            builder.element("type", String.serializer().descriptor)
            val serializer = owner as PolymorphicSerializer<*>
            builder.element(
                "value",
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">",
                    SerialKind.CONTEXTUAL
                )
            )
            builder.annotations = serializer.b
            Unit
        }

        5 -> {
            val index = value as Int
            val descriptor = owner as SerialDescriptor
            // Renders the element as "name: serialName". For example, an element named id with an
            // Int descriptor gives "id: kotlin.Int".
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }

        else -> {
            // value must be a List, or the cast throws. Apart from that it is unused, and the
            // result is owner as a nullable serializer.
            value as List<*>
            owner as KSerializer<*>?
        }
    }
}
