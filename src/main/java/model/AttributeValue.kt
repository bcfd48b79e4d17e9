package model

/** A value stored under an attribute key. */
interface AttributeValue
