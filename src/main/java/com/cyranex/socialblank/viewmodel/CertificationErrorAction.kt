package com.cyranex.socialblank.viewmodel

// Fonction pour gérer l'erreur de certification
internal fun certificationErrorAction(
    error: () -> Unit  // Traitement de l'erreur
): () -> Unit {
    // Wraps error so it is invoked only when the returned lambda runs.
    return {
        error()  // Appelle la fonction d'erreur
    }
}
