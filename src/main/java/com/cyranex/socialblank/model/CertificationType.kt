/*
 * Lists three certification states: none, inprogress and certified, in that order.
 */
package com.cyranex.socialblank.model

enum class CertificationType {
    none,
    inprogress,
    certified

}
