# z9: the actor box, then its anims in state order; a frame is a rectangle (x y w h) of
# atlas region "z9" drawn at (dx dy) in the box; "key" marks where it hits, shoots or dies.
size 80 90
anim walk
frame 0 0 80 90 0 0
frame 80 0 80 90 0 0
anim attack
frame 160 0 80 90 0 0
frame 0 90 80 90 0 0 key
frame 160 0 80 90 0 0
anim dead
frame 80 90 80 90 0 0
frame 80 90 80 90 0 0
frame 160 90 80 90 0 0 key
