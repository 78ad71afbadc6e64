package app.label

/** Whatever a VariableLabel belongs to. */
interface LabelParent
