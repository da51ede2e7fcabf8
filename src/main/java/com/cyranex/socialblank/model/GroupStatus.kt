/*
 * Group visibility states; unlike EventStatus, it has no public_ constant.
 */
package com.cyranex.socialblank.model

enum class GroupStatus {
     restricted, private_
}
