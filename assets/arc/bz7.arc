# bz7: the actor box, then its anims in state order; a frame is a rectangle (x y w h) of
# atlas region "bz7" drawn at (dx dy) in the box; "key" marks where it hits, shoots or dies.
size 960 80
anim beam
frame 0 0 960 80 0 0
frame 0 80 960 80 0 0
frame 0 0 960 80 0 0
frame 0 80 960 80 0 0
