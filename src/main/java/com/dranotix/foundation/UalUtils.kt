/*
 * Turns analytics payloads into flat string maps and entity objects. The clean functions convert
 * every value to a string, and three of them also add a "digitalData." prefix to each key.
 * getTransaction, getCart and cleanProductsList build Transaction, Cart and Product objects from
 * event data. Nothing is stored between calls; each function works only on its arguments, with
 * isValidValue and stringValue as the shared rules for dropping values and turning the rest into
 * strings.
 */
package com.dranotix.foundation

import com.dranotix.foundation.entity.cart.AddToCartEvent
import com.dranotix.foundation.entity.cart.Cart
import com.dranotix.foundation.entity.transaction.Product
import com.dranotix.foundation.entity.transaction.ProductItem
import com.dranotix.foundation.entity.transaction.Transaction
import com.dranotix.foundation.entity.transaction.TransactionEvent

/**
 * A stateless object, so its functions can be called from anywhere without setup.
 */
object UalUtils {

       /**
        * Filters before prefixing, e.g. {"page.name" to "Home", "user.id" to null} becomes
        * {"digitalData.page.name" to "Home"}.
        */
       fun cleanMap(map: Map<String, Any?>): Map<String, String> =
           map
               .filterValues {
                   isValidValue(it)
               }
               .mapValues { stringValue(it.value) }
               .mapKeys { "digitalData.${it.key}" }

       /**
        * Expects keys that already carry the digitalData. prefix and adds none. Values are not
        * filtered, so a null is kept and sent as an empty string.
        */
       fun cleanPageView(map: Map<String, Any?>): Map<String, String> =
           map.filter {
               !it.key.startsWith("digitalData.page.attributes.discovery")
           }.mapValues {
               stringValue(it.value)
           }

       /**
        * Only converts values: keys stay as given and null becomes an empty string.
        */
       fun cleanAction(map: Map<String, Any?>): Map<String, String> =
           map.mapValues {
               stringValue(it.value)
           }

       /**
        * appPlatform is added before the prefix step, so it is sent as digitalData.appPlatform and
        * replaces any appPlatform key already in the map. No values are filtered, so nulls become
        * empty strings.
        */
       fun cleanTransaction(map: Map<String, Any?>): Map<String, String> =
           map
               .mapValues {
                   stringValue(it.value)
               }.plus("appPlatform" to "CCP")
               .mapKeys { "digitalData.${it.key}" }

       fun cleanAddToCart(map: Map<String, Any?>) = map
           .filterKeys { !it.startsWith("cart.total.") }
           .filterKeys { key ->
               if (key.startsWith("cart.item")) {
                   // Any key starting with cart.item, including later items such as cart.item[1],
                   // is dropped unless it is one of these two keys of the first item.
                   return@filterKeys key.equals("cart.item[0].productInfo.productVariant") || key.equals(
                       "cart.item[0].productInfo.productClass"
                   )
               }
               return@filterKeys true
           }
           .filterValues { it != null && it != "" }
           .filterValues { it != "null" }
           .filterValues { it.toString() != "[]" }
           .mapValues { stringValue(it.value) }
           .plus("appPlatform" to "CCP")
           .mapKeys { "digitalData.${it.key}" }

       // A value is sent only when it is not null, empty, "null" or an empty list.
       private fun isValidValue(value: Any?): Boolean =
           value != null && value != "" && value != "null" && value.toString() != "[]"

       /**
        * Null becomes an empty string; anything else uses its toString, so a list is sent as its
        * bracketed text.
        */
       private fun stringValue(value: Any?): String = value?.toString() ?: ""

       /**
        * Builds a Transaction from the event, or null when the id or the currency is missing.
        */
       fun getTransaction(transactionEvent: TransactionEvent?): Transaction? = transactionEvent?.run {
           transaction?.run {
               // Also yields null when the event or its transaction is null, through the safe-call
               // run blocks.
               if (transactionID.isNullOrBlank() ||
                   total?.currency.isNullOrBlank()
               ) null
               else Transaction(
                   transactionID = transactionID,
                   amount = total?.transactionTotal,
                   tax = total?.tax,
                   shipping = total?.shipping,
                   currencyCode = total?.currency
               )
           }
       }

       /**
        * Products whose item, productInfo or productID is null are skipped, so the result can be
        * shorter than the input list.
        */
       fun cleanProductsList(
           products: List<ProductItem?>?,
           flatAttributes: Map<String, Any?>
       ): List<Product> {
           val productList = arrayListOf<Product>()
           products?.forEach {
               // If two products share an ID, both read attributes from the first flat entry whose
               // value matches that ID.
               it?.productInfo?.productID?.let { productID ->
                   val prodInfo = flatAttributes.entries
                       .firstOrNull { entry -> entry.key.endsWith(".productInfo.productID") && entry.value == productID }?.let { entry ->
                           val prefix = entry.key.substring(0, entry.key.lastIndexOf(".") + 1)
                           // The prefix keeps its trailing dot. For example, a match on
                           // transaction.item[1].productInfo.productID gives
                           // transaction.item[1].productInfo., so this gathers sibling attributes
                           // such as transaction.item[1].productInfo.sku, later renamed
                           // productInfo.sku.
                           val prodInfoMapWithPrefix = flatAttributes.filterKeys {
                               it.startsWith(prefix) && it != prefix
                           }
                           // remove name, id and variant from prod Info Map
                           prodInfoMapWithPrefix
                               .filterKeys {
                                   // Only the last key segment survives the rename below, so two
                                   // attributes ending in the same segment collide and mapKeys
                                   // keeps the later one.
                                   !it.endsWith(".productID")
                                           && !it.endsWith(".productName")
                                           && !it.endsWith(".productVariant")
                               }
                               .mapKeys { propEntry ->
                                   "productInfo.${propEntry.key.substringAfterLast(".")}"
                               }.filterValues { productValue ->
                                   isValidValue(productValue)
                               }.mapValues { productValue ->
                                   stringValue(productValue.value)
                               }
                       }

                   // A missing base price becomes 0.0, and a product with no matching attributes
                   // gets an empty productInfo map.
                   productList.add(
                       Product(
                           name = it.productInfo.productName,
                           id = it.productInfo.productID,
                           type = null,
                           variant = it.productInfo.productVariant,
                           price = it.price?.basePrice ?: 0.0,
                           quantity = it.quantity,
                           category = it.category?.primaryCategory,
                           productInfo = prodInfo ?: mapOf()
                       )
                   )
               }
           }
           return productList
       }

       /**
        * Unlike getTransaction, no ID is required; a blank or missing currency alone yields null.
        */
       fun getCart(cartEvent: AddToCartEvent?): Cart? = cartEvent?.run {
           cart?.run {
               if (total?.currency.isNullOrBlank()) null
               else Cart(
                   amount = total?.transactionTotal,
                   tax = total?.tax,
                   shipping = total?.shipping,
                   currencyCode = total?.currency
               )
           }
       }

}
