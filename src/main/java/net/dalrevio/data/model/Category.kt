package net.dalrevio.data.model

data class Category(val name: String, val title: String, val thumbnailUrl: String)

/** A category as the API sends it. */
data class CategoryDto(val name: String, val title: String, val thumbnail: String)

/**
 * The API's thumbnail becomes thumbnailUrl; the other fields copy across.
 */
fun CategoryDto.toCategory() = Category(name, title, thumbnail)
