package com.cyranex.socialblank.view.ChatEventGroup

// Tipo de contenido por defecto (null) para LazyListScope.items(...)
internal object NullItemLambda : (Any?) -> Any? { override fun invoke(item: Any?) = null }
