package selnotia.pindao;

/**
 * Marks the listener PindaoDTActivity keeps for its edit mode; it has no callbacks.
 */
interface EditListener {
}
