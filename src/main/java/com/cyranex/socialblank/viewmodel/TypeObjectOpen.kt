/*
 * Enum with two constants, event and group, naming which object to open.
 */
package com.cyranex.socialblank.viewmodel

enum class TypeObjectOpen {
    event,
    group
}
